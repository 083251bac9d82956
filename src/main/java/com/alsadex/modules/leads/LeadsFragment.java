package com.alsadex.modules.leads;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Lead;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.home.ModuleFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;

import java.util.ArrayList;
import java.util.List;

// The module's title, which opens the scanner in leads mode, then the leads recorded for the event.
public class LeadsFragment extends ModuleFragment {

    public static LeadsFragment newInstance(String moduleId) {
        return of(new LeadsFragment(), moduleId);
    }

    // Shown again after a scan: the new lead is listed.
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected List<?> items() {
        List<Object> items = new ArrayList<Object>(super.items());
        items.addAll(Application.getInstance().getDaoSession(eventId()).getLeadDao().loadAll());
        return items;
    }

    @Override
    protected String label(Object item) {
        return item instanceof Lead ? ((Lead) item).getText() : super.label(item);
    }

    @Override
    protected void onItemClick(Object item) {
        if (!(item instanceof Lead)) {
            startActivity(new Intent(getActivity(), QrCodeActivity.class)
                    .putExtra("qrCodeType", LeadsQRCode.getQRCodeType()).putExtra("fromLeads", true));
        }
    }
}
