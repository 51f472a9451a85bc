package create.birthday.withmusic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;

import create.birthday.SelectImage.LayoutUI.VideoActivity;
import create.birthday.withmusic.R;

/**
 * The editor's text dialog: a text field, the font list and a colour button. OK puts the text on
 * the photo through TextStyleListener.addStyledText. The colour button hands the text and font to
 * chooseColor, whose colour picker opens this dialog again with the picked colour.
 */
public class TextOverlayView {
    private final Activity activity;
    private final VideoActivity.TextStyleListener listener;
    private final int color;
    private final String text;
    private final String font;

    /** The dialog reopened by the colour picker, with the picked colour, the text and the font. */
    public TextOverlayView(Activity activity, VideoActivity.TextStyleListener listener, int color, String text, String font) {
        this.activity = activity;
        this.listener = listener;
        this.color = color;
        this.text = text;
        this.font = font;
    }

    /** A new text: white, in the first font of the list. */
    public TextOverlayView(Activity activity, String text, VideoActivity.TextStyleListener listener) {
        this(activity, listener, Color.WHITE, text, null);
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        content.setPadding(padding, padding, padding, 0);

        final EditText textField = new EditText(activity);
        textField.setId(R.id.textOverlayText);
        textField.setHint("Text");
        textField.setText(text);
        content.addView(textField);

        String[] fonts = activity.getResources().getStringArray(R.array.text_overlay_fonts);
        final Spinner fontList = new Spinner(activity, Spinner.MODE_DROPDOWN);
        fontList.setId(R.id.textOverlayFont);
        fontList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, fonts));
        fontList.setSelection(Math.max(0, Arrays.asList(fonts).indexOf(font)));
        content.addView(fontList);

        // The button shows the current colour as a swatch; a grey edge keeps white visible.
        Button colorButton = new Button(activity);
        colorButton.setId(R.id.textOverlayColor);
        colorButton.setText("Colour");
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        swatch.setStroke((int) density, Color.GRAY);
        swatch.setSize((int) (24 * density), (int) (24 * density));
        colorButton.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
        content.addView(colorButton);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Add text")
                .setView(content)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // No text effect is offered, so the effect is empty.
                        listener.addStyledText(textField.getText().toString(), color,
                                fontList.getSelectedItem().toString(), "");
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.chooseColor(textField.getText().toString(), fontList.getSelectedItem().toString());
            }
        });
        dialog.show();
    }
}
