/*
 * Sells three coin packs through IAPHelper, which takes a listener and the list of product ids.
 * onCreate sets a default result of code 1000 with Purchase_coins 0 and creates the helper. The
 * helper reports product details through onSkuListResponse, and launch depends on those details
 * before it can start a billing flow. When a purchase completes, updatePurchase writes the coin
 * amount into returnIntent and records the tier and per-tier counters in SharedPreference.
 * onDestroy ends the helper's connection.
 */
package brinoria.letter.word.search.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.purchase.IAPHelper;

public class Activity_Purchase extends Activity implements IAPHelper.IAPHelperListener {
    IAPHelper iapHelper;
    Intent returnIntent;
    SharedPreference sp = new SharedPreference();
    /**
     * Stays empty until onSkuListResponse replaces it, and launch ignores taps while it is empty.
     */
    HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();
    /**
     * Product ids, also used as switch case labels, which requires them to be final compile-time
     * constants.
     */
    final String oneK_coins = "1k_coins";
    final String twoK_coins = "2.5k_coins";
    final String fiveK_coins = "5k_coins";
    private List<String> skuList = Arrays.asList(
            oneK_coins, twoK_coins, fiveK_coins);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        returnIntent = new Intent();
        // The result is set up front, so leaving through cancel or close still returns code 1000
        // with Purchase_coins 0; updatePurchase later puts new extras on this same returnIntent
        // object.
        returnIntent.putExtra("Purchase_coins", 0);
        setResult(1000, returnIntent);

        iapHelper=new IAPHelper(Activity_Purchase.this,this, skuList);

        ImageView close_purchase=findViewById(R.id.close);
        CardView coin1 =(CardView)findViewById(R.id.prs1);
        CardView coin2 =(CardView)findViewById(R.id.prs2);
        CardView coin3 =(CardView)findViewById(R.id.prs3);
        CardView cancel =findViewById(R.id.cancel);

        TextView ad_txt = (TextView)findViewById(R.id.ad_txt);
        // When any of the three tiers is stored under PointsPurchase, the ad text is cleared.
        if (sp.getString(this, "PointsPurchase").equals("1K") || sp.getString(this, "PointsPurchase").equals("2.5K")
                || sp.getString(this, "PointsPurchase").equals("5K")){
            ad_txt.setText("");
        }

        coin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launch(oneK_coins);
            }
        });
        coin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launch(twoK_coins);
            }
        });
        coin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launch(fiveK_coins);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        close_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void launch(String productid){
        // Taps are dropped until product details arrive. If the map has details but none for this
        // id, get returns null and that null is passed on to the helper.
        if (!skuDetailsHashMap.isEmpty()){
            String sku= productid;
            SkuDetails skuDetails=skuDetailsHashMap.get(sku);
            iapHelper.launchBillingFLow(skuDetails);
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
        this.skuDetailsHashMap=skuDetailsHashMap;
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchaseHistoryRecordList) {

        // Only the first sku of each purchase record is examined.
        if (purchaseHistoryRecordList!=null){
            for (Purchase purchaseHistoryRecord:purchaseHistoryRecordList){
                switch (purchaseHistoryRecord.getSkus().get(0)){

                    case oneK_coins:
                        break;
                    case twoK_coins:
                        break;

                }
            }
        }
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        Toast.makeText(getApplicationContext(),"Purchase Successful",Toast.LENGTH_SHORT).show();

        // The success toast is shown before the credit, and updatePurchase then adds its own toast
        // naming the amount.
        updatePurchase(purchase);
    }

    private void updatePurchase(Purchase purchase){
        // The first sku picks the tier, and an id that matches none of the three cases changes
        // nothing. For example, 1k_coins sets Purchase_coins to 1000, PointsFlag to "Purchased"
        // and PointsPurchase to "1K", raises 1kPurchase by one (0 becomes 1 on a first buy), and
        // sets puc_coin to 1000 rather than adding to it.
        switch (purchase.getSkus().get(0)){
            case oneK_coins:
                returnIntent.putExtra("Purchase_coins", 1000);
                sp.putString(this, "PointsFlag", "Purchased");
                sp.putString(this, "PointsPurchase", "1K");
                sp.putInt(this, "1kPurchase", sp.getInt(this, "1kPurchase") + 1);
                Toast.makeText(Activity_Purchase.this, "1000 coins credited", Toast.LENGTH_SHORT).show();
                sp.putInt(this, "puc_coin", 1000);
                break;
            case twoK_coins:
                returnIntent.putExtra("Purchase_coins", 2500);
                sp.putString(this, "PointsFlag", "Purchased");
                sp.putString(this, "PointsPurchase", "2.5K");
                sp.putInt(this, "2.5kPurchase", sp.getInt(this, "2.5kPurchase") + 1);
                Toast.makeText(Activity_Purchase.this, "2500 coins credited", Toast.LENGTH_SHORT).show();
                sp.putInt(this, "puc_coin", 2500);
                break;
            case fiveK_coins:
                returnIntent.putExtra("Purchase_coins", 5000);
                sp.putString(this, "PointsFlag", "Purchased");
                sp.putString(this, "PointsPurchase", "5K");
                sp.putInt(this, "5kPurchase", sp.getInt(this, "5kPurchase") + 1);
                Toast.makeText(Activity_Purchase.this, "5000 coins credited", Toast.LENGTH_SHORT).show();
                sp.putInt(this, "puc_coin", 5000);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the helper is null if onCreate failed before creating it.
        if (iapHelper != null) {
            iapHelper.endConnection();
        }
    }
}
