/*
 * Runs a multiple-choice answer sheet in a dialog with three parts: a five-column grid of checkbox
 * options, a running chronometer, and a hint line that echoes the current selection. Checkbox
 * changes pass from OptionViewHolder through OptionsAdapter to onOptionChecked, which keeps the
 * chosen values in selectedOptions. Committing sends that set to the classroom's question manager.
 * On success, answered is set and showResult, posted to the UI thread, stops the timer, locks the
 * inputs, compares the choice with the correct answers and shows a colored verdict with an icon
 * and an exit button.
 */
package com.tencent.ticsaas.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.question.protocol.AnswerResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AnswerSheet extends Dialog {
    private static final String TAG = "AnswerSheet";
    private TextView hintView;
    private ImageView exitView;
    private Chronometer timer;
    private RecyclerView optionsView;
    private OptionsAdapter adapter;
    private List<AnswerOption> options;
    /**
     * Values of the checked options. Because it is a set, a value can't be held twice, and its
     * iteration order, which the hint text and the committed array both follow, need not match the
     * option order.
     */
    private HashSet<String> selectedOptions = new HashSet<>();
    /**
     * Only ever set to true, after a successful commit. From then on, checkbox changes are ignored
     * apart from a toast.
     */
    private boolean answered = false;
    private String questionId;

    public AnswerSheet(@NonNull Context context, String questionId, List<AnswerOption> options) {
        super(context, R.style.BaseMenuDialog);
        this.questionId = questionId;
        this.options = options;
        // NOT_TOUCH_MODAL passes touches outside this window on to the windows behind it, so the
        // screen underneath stays usable while the sheet is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_multi_options_layout);

        hintView = findViewById(R.id.tv_answer_sheet_hint);
        hintView.setText(getContext().getString(R.string.answer_sheet_hint, ""));
        exitView = findViewById(R.id.iv_answer_sheet_exit);
        timer = findViewById(R.id.answer_chronometer);
        optionsView = findViewById(R.id.rv_answer_sheet_options);
        optionsView.setLayoutManager(new GridLayoutManager(context, 5));
        // 15 dp converted to pixels for the current screen density, e.g. 30 px at density 2.0. It
        // becomes the right and bottom gap of every grid cell.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, context.getResources().getDisplayMetrics());
        optionsView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        adapter = new OptionsAdapter(this.options, this::onOptionChecked);
        optionsView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        findViewById(R.id.btn_commit_answers).setOnClickListener(this::commitAnswers);

        // Returning true for the back key consumes it, so back never closes the sheet. Only the
        // exit icon, shown after a result, or an outside call to dismiss() does.
        setOnKeyListener(AnswerSheet::isBackKey);
    }

    private void onOptionChecked(AnswerOption option, boolean isChecked) {
        // The checkbox itself may still toggle on screen, but the committed selection set is left
        // untouched.
        if (answered) {
            Toast.makeText(getContext(), "您已完成作答", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isChecked) {
            selectedOptions.add(option.getValue());
        } else {
            selectedOptions.remove(option.getValue());
        }
        // The hint is rebuilt from the whole set, e.g. checking A and then C gives " A C " or " C
        // A ", depending on set order.
        hintView.setText(getContext().getString(R.string.answer_sheet_hint, selectedText()));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The chronometer is stopped however the dialog is closed, including through the exit
        // icon.
        stopTimer();
    }

    @Override
    public void show() {
        // Drops values left from an earlier showing, so a reshown sheet starts with an empty
        // selection.
        selectedOptions.clear();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // Multiplying before dividing keeps the integer math from collapsing 65 / 100 to 0. For
        // example, a 1920 px wide display gives 1248 px.
        params.width = size.x * 65 / 100;
        getWindow().setAttributes(params);
        super.show();
        startTimer();
    }

    public void startTimer() {
        timer.setBase(SystemClock.elapsedRealtime());
        // The base was set just above, so the elapsed time is well under a minute and hour comes
        // out as 0, giving a format that starts with "00:".
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + hour + ":" + getContext().getString(R.string.answer_sheet_countdown));
        timer.start();
    }

    public void stopTimer() {
        timer.stop();
    }

    private void commitAnswers(View view) {
        Config config = ClassroomManager.getInstance().getConfig();
        // With nothing selected this is an empty array, and an empty answer is still sent.
        String[] answers = new String[selectedOptions.size()];
        selectedOptions.toArray(answers);
        ClassroomManager.getInstance().getQuestionManager().answer(config.getClassId(), questionId, answers, new Callback() {
            @Override
            public void onSuccess(Object params) {
                AnswerResponse response = (AnswerResponse) params;
                // The success payload is cast without a check, so the question manager must
                // deliver an AnswerResponse here.
                onAnswerResult(view, response);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(getContext(), getContext().getString(R.string.answer_sheet_commit_error), Toast.LENGTH_SHORT).show();
                Logger.i(TAG, "QuestionManager#answer onError: errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    private void onAnswerResult(View view, AnswerResponse response) {
        // Set before posting, so toggles that arrive before showResult runs are already rejected.
        answered = true;
        // post runs showResult on the UI thread, whichever thread delivered the callback.
        hintView.post(() -> showResult(view, response));
    }

    private void showResult(View view, AnswerResponse response) {
        timer.stop();
        // view is the commit button, since commitAnswers is its click handler. Disabling it blocks
        // a second commit.
        view.setEnabled(false);

        disableAllOptions();

        // Compares the selected values as a set against the correct answers, so selection order
        // does not matter.
        boolean isCorrect = isSameAnswers(new ArrayList(selectedOptions), response.getCorrectAnswers());
        String answer = getContext().getString(R.string.answer_sheet_result,
                selectedText(), getContext().getString(isCorrect ? R.string.answer_sheet_correct_answer : R.string.answer_sheet_wrong_answer));
        SpannableString spannable = new SpannableString(answer);
        int size = spannable.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(isCorrect ? ContextCompat.getColor(getContext(), R.color.light_color)
                : Color.RED);
        // Both spans count back from the end of the formatted result text. The color covers the
        // four characters ending 7 before the end, and the icon replaces the last 6 characters, so
        // the result strings' trailing text must fit these lengths.
        spannable.setSpan(colorSpan, size - 11, size - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), isCorrect ? R.drawable.vector_drawable_correct : R.drawable.vector_drawable_wrong);
        if (drawable != null) {
            // Sizes the icon as a square one line high, so it lines up with the hint text.
            drawable.setBounds(0, 0, hintView.getLineHeight(), hintView.getLineHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannable.setSpan(imageSpan, size - 6, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        hintView.setText(spannable);

        exitView.setVisibility(View.VISIBLE);
        exitView.setOnClickListener(this::onExitClicked);
    }

    private void onExitClicked(View view) {
        dismiss();
    }

    private void disableAllOptions() {
        int size = options.size();
        for (int i = 0; i < size; i++) {
            // Only holders that are currently laid out are found. Positions without a bound view
            // return null and are skipped.
            OptionViewHolder holder = (OptionViewHolder) optionsView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.disable();
            }
        }
    }

    private boolean isSameAnswers(List<String> result, List<String> correct) {
        // Mutual containment ignores order and repeats. For example, [A, B] and [B, A] match,
        // while [A] and [A, B] don't.
        return result.containsAll(correct) && correct.containsAll(result);
    }


    private String selectedText() {
        // Starts and ends with a space and puts one between values, e.g. {A, C} gives " A C ". An
        // empty set gives " ".
        StringBuilder content = new StringBuilder(" ");
        Iterator<String> iterator = selectedOptions.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            content.append(next);
            content.append(' ');
        }
        return content.toString();
    }

    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returns true for both the down and the up event of the back key. Every other key is left
        // to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        AnswerOption option;
        CheckBox checkBox;
        OnCheckedChangeListener listener;

        public OptionViewHolder(@NonNull View itemView, OnCheckedChangeListener listener) {
            super(itemView);
            this.listener = listener;
            checkBox = itemView.findViewById(R.id.cb_option);
            // Called before the listener is attached, so this reset reports nothing.
            checkBox.setChecked(false);
            // Each toggle is forwarded together with the option that was last bound to this
            // holder, not with the view.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> notifyChecked(listener, buttonView, isChecked));
        }

        private void notifyChecked(OnCheckedChangeListener listener, CompoundButton buttonView, boolean isChecked) {
            listener.onCheckedChanged(option, isChecked);
        }

        public void bind(AnswerOption option) {
            this.option = option;
            // This runs after option is reassigned. A recycled box that was checked therefore
            // reports the new option as unchecked, which removes that value from the selection.
            checkBox.setChecked(false);
            checkBox.setText(option.getValue());
        }

        public void disable() {
            checkBox.setEnabled(false);
        }
    }

    /**
     * Last link in the callback chain: a holder's checkbox calls the adapter's notifyListener,
     * which calls this listener, in this dialog onOptionChecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(AnswerOption option, boolean isChecked);
    }

    public class OptionsAdapter extends RecyclerView.Adapter {
        private List<AnswerOption> options;
        private OnCheckedChangeListener listener;

        public OptionsAdapter(List<AnswerOption> options, OnCheckedChangeListener listener) {
            this.options = options;
            this.listener = listener;
        }

        public void setOptions(List<AnswerOption> options) {
            this.options = options;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_multi_options_item_layout, viewGroup,
                    false);
            // Each holder reports to the adapter, which hands the event on to the listener given
            // at construction.
            return new OptionViewHolder(root, this::notifyListener);
        }

        private void notifyListener(AnswerOption option, boolean isChecked) {
            listener.onCheckedChanged(option, isChecked);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindOption((OptionViewHolder) holder, position);
        }

        public void bindOption(@NonNull OptionViewHolder holder, int position) {
            // Skips binding when the list is null or empty. getItemCount returns 0 in those cases
            // anyway.
            if (options != null && options.size() >= 1) {
                holder.bind(options.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return options != null && options.size() > 0 ? options.size() : 0;
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Only right and bottom gaps are added, and the left and top offsets stay 0.
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
