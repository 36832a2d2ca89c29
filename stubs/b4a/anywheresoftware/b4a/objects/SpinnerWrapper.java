// Stand-in for the B4A runtime (written from this app's callers): a drop-down list; choosing raises
// <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
    private float textSize = 16;
    private int textColor = android.graphics.Color.BLACK;

    /** The spinner view that the wrapper makes. */
    public static class B4ASpinner extends Spinner {
        public B4ASpinner(android.content.Context context) {
            super(context, Spinner.MODE_DROPDOWN);
        }
    }

    @Override
    protected B4ASpinner newView(BA ba) {
        B4ASpinner s = new B4ASpinner(ba.context);
        s.setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return styled(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return styled(super.getDropDownView(position, convertView, parent));
            }
        });
        return s;
    }

    private View styled(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(textSize);
            ((TextView) v).setTextColor(textColor);
        }
        return v;
    }

    @Override
    protected void innerInitialize(final BA ba, final String eventName) {
        if (eventName.length() == 0)
            return;
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean first = true;

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (first) { // the selection that the spinner makes by itself when it is shown
                    first = false;
                    return;
                }
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, getObject().getItemAtPosition(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    public void Add(String item) {
        adapter().add(item);
    }

    public String getSelectedItem() {
        Object item = getObject().getSelectedItem();
        return item == null ? "" : item.toString();
    }

    public void setSelectedIndex(int index) {
        getObject().setSelection(index);
    }

    public void setTextSize(float size) {
        textSize = size;
        adapter().notifyDataSetChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter().notifyDataSetChanged();
    }
}
