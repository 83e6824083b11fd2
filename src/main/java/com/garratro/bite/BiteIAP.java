/*
 * Runs in-app purchases through the billing client held in m_BillingClient and reports the
 * outcomes to BiteGlue. Most store calls begin with connectStore, which returns false only when
 * the client is already usable. Otherwise it starts a connect and the caller returns early; once
 * setup reports code 0, its listener processes the existing purchases and reloads the product
 * details. refreshInventory fills m_SkuDetails asynchronously, and beginPurchase needs an entry
 * there before it builds and launches a buy intent. Purchases from onPurchasesUpdated, onStart or
 * a restore go through processPurchases, which checks each signature with VerifyPurchase and then
 * consumes or acknowledges it.
 */
package com.garratro.bite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import b.a.a.a.b_2;
import b.a.a.a.c;
import b.a.a.a.d;
import b.a.a.a.d0;
import b.a.a.a.e;
import b.a.a.a.e0;
import b.a.a.a.f;
import b.a.a.a.g;
import b.a.a.a.h;
import b.a.a.a.i;
import b.a.a.a.j;
import b.a.a.a.k;
import b.a.a.a.k0;
import b.a.a.a.l;
import b.a.a.a.l0;
import b.a.a.a.o;
import b.a.a.a.s;
import b.a.a.a.t;
import b.a.a.a.v;
import b.a.a.a.w;
import b.a.a.a.x;
import b.a.a.a.y;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself into the client constructor in connectStore, and onPurchasesUpdated is the one
 * method it overrides from j. One instance holds one owner activity and at most one client,
 * because the client is created only while m_BillingClient is null and is never reset.
 */
public class BiteIAP implements j
{
	private static final String LOG_TAG = "<JAVA><GP><IAP>";

	// Logging is disabled in this build.
	private static void LOGi( String text )
	{
	}

	private static void LOGe( String text )
	{
	}

	// data

	private c			m_BillingClient;
	/**
	 * Set by onCreate. It is the context used when the client is first built and the activity that
	 * starts the purchase flow, so it must be set before any store call.
	 */
	private Activity 		m_Owner;

	/**
	 * Known product ids, replaced by beginRequestOffers. They start empty, so a refresh before
	 * that call has nothing to query and returns false.
	 */
	private String[] 			m_astrKnownFeatures = new String[0];
	/**
	 * processPurchases scans this list to decide whether a verified purchase is consumed or
	 * acknowledged.
	 */
	private String[] 			m_astrKnownConsumables = new String[0];

	/**
	 * Set by beginPurchase and cleared by onPurchasesUpdated after processing. processPurchases
	 * uses it to name the product in its code 7 and failure branches, because those branches never
	 * read the purchase list.
	 */
	private String			m_PurchaseSku;
	/**
	 * Filled by the query listener in refreshInventory and cleared at the start of each refresh.
	 * Hashtable synchronizes each get and put.
	 */
	private Hashtable<String,SkuDetails>		m_SkuDetails = new Hashtable<String,SkuDetails>();

	/**
	 * Returns null for an unknown sku, and also between a refresh clearing the table and its
	 * response arriving. A null sku throws, because Hashtable rejects null keys.
	 */
	private SkuDetails findSkuDetails( String sku )
	{
		return m_SkuDetails.get( sku );
	}

	/**
	 * Verifies a SHA1withRSA signature over the bytes of the json string, using the Base64 X.509
	 * key from BiteSplashScreen.publicKey(), and returns true only when verify succeeds. Empty
	 * json or an empty signature fails at once. A bad key fails in the outer catch. An exception
	 * from the Signature steps is caught by the inner catch and falls through to the final return
	 * false.
	 */
	private boolean VerifyPurchase( Purchase purchase )
	{
		LOGi( "Verifying Purchase of: " + purchase.c() );

		String json = purchase.a;
		String sig  = purchase.b;
		if ( json.isEmpty() )		{ return false; }
		if ( sig.isEmpty()  )		{ return false; }

		String key = BiteSplashScreen.publicKey();

		try
		{
			byte[] keyBytes = Base64.decode( key, Base64.DEFAULT );
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic( new X509EncodedKeySpec( keyBytes) );

			try
			{
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initVerify(publicKey);
				signature.update(json.getBytes() );
				if (signature.verify( Base64.decode( sig, Base64.DEFAULT))) {
					LOGi("VerifyPurchase success");
					return true;
				}
				else {
					LOGe("VerifyPurchase failed: Signature verification failed.");
					return false;
				}
			}
			catch ( Exception e )
			{
				LOGe( "VerifyPurchase failed: " + e.toString() );
			}
		}
		catch ( Exception e )
		{
			LOGe( "VerifyPurchase failed: " + e.toString() );
			return false;
		}

		LOGe( "VerifyPurchase failed: unknown error" );

		return false;
	}

	/**
	 * Callers read true as "not usable yet" and return early. The client is created once from
	 * m_Owner. After that the method either starts binding and returns true, with the setup
	 * outcome arriving later, or decides the outcome now, passes it to setupListener and still
	 * returns true.
	 */
	private boolean connectStore()
	{
		if ( isStoreAvailable() )
			return false;

		LOGi( "Billing not connected, trying to connect..." );
		if ( m_BillingClient == null )
		{
			if ( m_Owner == null )
			{
				// Reached when onCreate has not supplied an owner before the first store call.
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			m_BillingClient = new d( null, m_Owner, this );
		}

		// Acts only on response code 0: it reads the current inapp purchases synchronously,
		// processes them without the restore flag, and reloads details with bCallJNI false. A
		// connect begun by beginRequestOffers therefore produces no UpdateOfferData or
		// RequestOffersComplete calls. Any other code is ignored.
		e setupListener = new e()
		{
			@Override
			public void onBillingSetupFinished( g billingResult )
			{
				switch( billingResult.a )
				{
					case 0 :
					{
						LOGi( "Billing connected" );
						Purchase.a_2 result = m_BillingClient.c( "inapp" );
						processPurchases( result.b.a, result.a, false );
						refreshInventory( false );
						return;
					}
				}
			}
			@Override
			public void onBillingServiceDisconnected()
			{
				LOGi( "Billing disconnected" );
			}
		};

		d dClient = (d) m_BillingClient;
		g setupResult;

		// The states are checked in order. State 1 leaves the running attempt alone, state 3 is
		// the value onDestroy leaves behind, and any other state starts a new bind.
		if ( dClient.b() )
		{
			b.b.a.a.g.g.a_2.a( "BillingClient", "Service connection is valid. No need to re-initialize." );
			setupResult = t.k;
		}
		else if ( dClient.a == 1 )
		{
			b.b.a.a.g.g.a_2.b( "BillingClient", "Client is already in the process of connecting to billing service." );
			setupResult = t.d;
		}
		else if ( dClient.a == 3 )
		{
			b.b.a.a.g.g.a_2.b( "BillingClient", "Client was already closed and can't be reused. Please create another instance." );
			setupResult = t.l;
		}
		else
		{
			// Marks the attempt as started before registering and binding. Every failure path
			// below falls through to reset it to 0, so a later call can retry.
			dClient.a = 1;

			x broadcastManager = dClient.d;
			w receiver = broadcastManager.b_4;
			Context context = broadcastManager.a;
			IntentFilter filter = new IntentFilter( "com.android.vending.billing.PURCHASES_UPDATED" );
			// receiver.b_4 is set right after registering, so repeated connects register the
			// receiver only once.
			if ( !receiver.b_4 )
			{
				context.registerReceiver( receiver.c.b_4, filter );
				receiver.b_4 = true;
			}

			b.b.a.a.g.g.a_2.a( "BillingClient", "Starting in-app billing setup." );
			// Stored before binding because bindService is given this same object, and onDestroy
			// later unbinds through dClient.h.
			dClient.h = new s( dClient, setupListener );

			Intent serviceIntent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" );
			serviceIntent.setPackage( "com.android.vending" );
			// Only the first resolved service is used. It must belong to com.android.vending and
			// name a class; otherwise the code falls through to the unavailable result.
			List<ResolveInfo> services = dClient.f.getPackageManager().queryIntentServices( serviceIntent, 0 );
			if ( services != null && !services.isEmpty() )
			{
				ServiceInfo serviceInfo = services.get( 0 ).serviceInfo;
				if ( serviceInfo != null )
				{
					String packageName = serviceInfo.packageName;
					String className = serviceInfo.name;
					if ( "com.android.vending".equals( packageName ) && className != null )
					{
						Intent bindIntent = new Intent( serviceIntent );
						bindIntent.setComponent( new ComponentName( packageName, className ) );
						bindIntent.putExtra( "playBillingLibraryVersion", dClient.b_4 );
						// When bindService returns true, the setup result comes later through the
						// listener handed to dClient.h, not from this method.
						if ( dClient.f.bindService( bindIntent, dClient.h, Context.BIND_AUTO_CREATE ) )
						{
							b.b.a.a.g.g.a_2.a( "BillingClient", "Service was bonded successfully." );

							// We started connecting
							return true;
						}
						b.b.a.a.g.g.a_2.b( "BillingClient", "Connection to Billing service is blocked." );
					}
					else
					{
						b.b.a.a.g.g.a_2.b( "BillingClient", "The device doesn't have valid Play Store." );
					}
				}
			}

			dClient.a = 0;
			b.b.a.a.g.g.a_2.a( "BillingClient", "Billing service unavailable on device." );
			setupResult = t.c;
		}

		// Every outcome decided here runs the listener synchronously on the caller's thread, and
		// only a code of 0 would trigger the purchase and inventory work.
		setupListener.onBillingSetupFinished( setupResult );

		return true;
	}

	/**
	 * Code 0 walks the list. Code 7 answers for m_PurchaseSku alone, with 0 when hasValidReceipt
	 * finds a verified receipt and 4 otherwise. Any other code is passed on unchanged for
	 * m_PurchaseSku, which is null unless beginPurchase set it and no update has cleared it yet.
	 */
	private void processPurchases( int responseCode, List<Purchase> purchases, boolean restoreCall )
	{
		switch( responseCode )
		{
			case 0 :
			{
				break;
			}
			case 7 :
			{
				LOGi( "Already owned or pending?: " + m_PurchaseSku );

				// hasValidReceipt can itself start a connect and return false, and that case
				// reports 4.
				if ( hasValidReceipt( m_PurchaseSku ) )
				{
					LOGi( "Purchase owned: " + m_PurchaseSku );
					BiteGlue.PurchaseComplete( m_PurchaseSku, 0 );
				}
				else
				{
					LOGe( "Purchase pending: " + m_PurchaseSku );
					BiteGlue.PurchaseComplete( m_PurchaseSku, 4 );
				}

				return;
			}
			default :
			{
				LOGe( "Purchase failed: " + m_PurchaseSku + ": " + responseCode );
				BiteGlue.PurchaseComplete( m_PurchaseSku, responseCode );
				return;
			}
		}

		// purchases is read only on code 0 and must be non-null there. Each purchase in state 1 is
		// verified and then handled; any other state is only logged, with no PurchaseComplete.
		for ( Purchase p : purchases )
		{
			if ( !( p.a() == 1 ) )
			{
				LOGi( "Purchase pending: " + p.c() );
				continue;
			}

			LOGi( "Purchase successful: " + p.c() );

			if ( !VerifyPurchase( p ) )
			{
				// A failed signature check reports code 8, and the purchase is neither consumed
				// nor acknowledged.
				BiteGlue.PurchaseComplete( p.c(), 8 );
			}
			else
			{
				final String sku = p.c();

				// Linear scan. A sku found here is consumed, and any other verified sku takes the
				// acknowledge branch.
				boolean consumable = false;
				for( String ss : m_astrKnownConsumables )
				{
				    if ( ss.equals( sku ) )
					{
						consumable = true;
					    break;
					}
				}

				if ( consumable )
				{
					String purchaseToken = p.b();
					if ( purchaseToken == null )
					{
						throw new IllegalArgumentException("Purchase token must be set");
					}
					h cParams = new h();
					cParams.a = purchaseToken;

					LOGi( "Consume purchase: " + sku );

					// PurchaseComplete for a consumable is sent from this callback, so it carries
					// the code of the consume response rather than the purchase code.
					m_BillingClient.a(cParams, new i()
					{
						@Override
						public void onConsumeResponse(g billingResult, String token)
						{
							BiteGlue.PurchaseComplete(sku, billingResult.a );
						}
					});
				}
				else
				{
					// optBoolean defaults to true, so a purchase json without an acknowledged key
					// is treated as already acknowledged.
					if ( !p.c.optBoolean("acknowledged", true))
					{
						String purchaseToken = p.b();
						if ( purchaseToken == null )
						{
							throw new IllegalArgumentException("Purchase token must be set");
						}
						b.a.a.a.a_2 ackParams = new b.a.a.a.a_2();
						ackParams.a = purchaseToken;

						LOGi( "Acknowledge purchase: " + sku );

						b_2	cb = new b_2()
						{
							@Override
							public void onAcknowledgePurchaseResponse(g billingResult)
							{
								BiteGlue.PurchaseComplete( sku, billingResult.a );
							}
						};

						// The checks run in order: dClient.b() false gives t.l, an empty token
						// gives t.i, and dClient.m false gives t.b. Only when all three pass is
						// the request scheduled, with a 30000 ms limit.
						d dClient = (d) m_BillingClient;
						g ackResult;
						if ( !dClient.b() )
						{
							ackResult = t.l;
						}
						else if ( TextUtils.isEmpty( ackParams.a ) )
						{
							b.b.a.a.g.g.a_2.b( "BillingClient", "Please provide a valid purchase token." );
							ackResult = t.i;
						}
						else if ( !dClient.m )
						{
							ackResult = t.b;
						}
						else
						{
							// The callback is invoked asynchronously once the request is scheduled
							if ( dClient.f( new d0( dClient, ackParams, cb ), 30000L, new e0( cb ) ) != null )
								continue;
							// Reached when scheduling returned null. The result of dClient.e() is
							// then reported through the same callback.
							ackResult = dClient.e();
						}
						cb.onAcknowledgePurchaseResponse( ackResult );
					}
					else
					{
						LOGi( "Purchase already acknowledged: " + sku );

						// Only a restore reports an already acknowledged product, as code 0; calls
						// from onStart, setup and onPurchasesUpdated stay silent for it.
						if ( restoreCall )
							BiteGlue.PurchaseComplete( sku, 0 );
					}
				}
			}
		}
	}

	/**
	 * Returns false while connectStore is still connecting or when no skus are known. Returns true
	 * once the query is scheduled or its failure has been handed to the listener. bCallJNI decides
	 * whether the listener forwards each offer and the final code to BiteGlue; the setup listener
	 * passes false.
	 */
	private boolean refreshInventory( boolean bCallJNI )
	{
		if ( connectStore() )
			return false;

		List<String> allSkus = new ArrayList<String>();

		// Features and consumables are queried together under the single type inapp, features
		// first.
		Collections.addAll( allSkus, m_astrKnownFeatures );
		Collections.addAll( allSkus, m_astrKnownConsumables );

		if ( allSkus.isEmpty() )
		{
			LOGi( "refreshInventory: No products to request?" );
			return false;
		}

		// Construct parameters

		String itemType = "inapp";

		// Cleared before the query so details from an earlier request do not linger. Until the
		// response arrives, findSkuDetails returns null and beginPurchase returns false.
		m_SkuDetails.clear();

		// Start querying

		LOGi( "Calling querySkuDetailsAsync" );

		k skuDetailsResponseListener = new k()
		{
			@Override
			public void onSkuDetailsResponse( g result, List<SkuDetails> list )
			{
				String msg;

				// A non-zero code or a null list takes the failure branch. The immediate-failure
				// call below always passes null, so it lands there even with code 0.
				// RequestOffersComplete receives the code in both branches.
				if ( result.a == 0 && list != null )
				{
					// Check each individual SKU
					for ( SkuDetails sd : list )
					{
						String	sku = sd.a();
						String	prc = sd.b.optString( "price" );
						m_SkuDetails.put( sku, sd );

						LOGi( "Available: " + sku + ": " + prc );
						if ( bCallJNI )
							BiteGlue.UpdateOfferData( sku, prc, sd.b.optString("title") );
					}

					msg = "querySkuDetailsAsync complete.";
				}
				else
				{
					msg = "querySkuDetailsAsync failed: Store replied: " + result.a + ": " + result.b;
				}

				LOGi( msg );
				if ( bCallJNI )
					BiteGlue.RequestOffersComplete( result.a );
			}
		};

		d dClient = (d) m_BillingClient;
		g queryResult;
		if ( !dClient.b() )
		{
			queryResult = t.l;
		}
		else if ( TextUtils.isEmpty( itemType ) )
		{
			b.b.a.a.g.g.a_2.b( "BillingClient", "Please fix the input params. SKU type can't be empty." );
			queryResult = t.f;
		}
		else
		{
			ArrayList<v> skuList = new ArrayList<v>();
			for ( String sku : allSkus )
			{
				// TextUtils.isEmpty also catches null. One empty or null sku aborts the whole
				// query by throwing rather than being skipped.
				if ( TextUtils.isEmpty( sku ) )
				{
					throw new IllegalArgumentException("SKU must be set.");
				}
				skuList.add( new v( sku ) );
			}

			// The listener is invoked asynchronously once the request is scheduled
			if ( dClient.f( new o( dClient, itemType, skuList, skuDetailsResponseListener ), 30000L, new y( skuDetailsResponseListener ) ) != null )
				return true;
			// Reached when scheduling returned null. The result of dClient.e() goes to the
			// listener with a null list.
			queryResult = dClient.e();
		}

		skuDetailsResponseListener.onSkuDetailsResponse( queryResult, null );

		return true;
	}

	// public interface

	public boolean beginRequestOffers( String[] features, String[] consumables )
	{
		// Both arrays must be non-null, because their lengths are read here. They are then kept by
		// reference, not copied.
		LOGi( "beginRequestOffers: " + features.length + " features,  " + consumables.length + " consumables" );

		m_astrKnownFeatures    = features;
		m_astrKnownConsumables = consumables;

		// A false result also covers a connect that has only just begun. The offers then load
		// through the setup listener, without BiteGlue calls.
		return refreshInventory( true );
	}

	/**
	 * Returns an empty string when no details are stored. optString also yields an empty string
	 * when the price key is missing.
	 */
	public String getPriceString( String sku )
	{
		SkuDetails sku_info = findSkuDetails( sku );

		if ( sku_info == null )
		{
			return "";
		}

		return sku_info.b.optString( "price" );
	}

	/**
	 * Returns true only when the buy intent came back with code 0 and the proxy activity was
	 * started. It returns false while connecting or when the sku has no stored details. Each
	 * failure decided inside the launch block is also sent to dClient.d.b_4.a.onPurchasesUpdated
	 * with a null list.
	 */
	public boolean beginPurchase( String in_sku )
	{
		if ( connectStore() )
			return false;

		LOGi( "beginPurchase: " + in_sku );

		SkuDetails sku_info = findSkuDetails( in_sku );

		if ( sku_info == null )
		{
			return false;
		}

		// Stored before launching so that processPurchases can name the product when a code 7 or
		// failure response comes back.
		m_PurchaseSku = in_sku;

		ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
		skuDetailsParamsList.add( sku_info );

		{ // Verify the SKU details
			if (skuDetailsParamsList.isEmpty())
			{
				throw new IllegalArgumentException("SkuDetails must be provided.");
			}
			for (SkuDetails skuDetails : skuDetailsParamsList)
			{
				if (skuDetails == null)
				{
					throw new IllegalArgumentException("SKU cannot be null.");
				}
			}
			// With the single entry added above, the list never holds more than one sku, so these
			// same-type and same-package checks are skipped.
			if (skuDetailsParamsList.size() > 1)
			{
				SkuDetails firstSkuDetails = skuDetailsParamsList.get(0);
				String skuType = firstSkuDetails.b();
				for (SkuDetails skuDetails : skuDetailsParamsList)
				{
					if (!skuType.equals(skuDetails.b()))
					{
						throw new IllegalArgumentException("SKUs should have the same type.");
					}
				}
				String packageName = firstSkuDetails.c();
				for (SkuDetails skuDetails : skuDetailsParamsList)
				{
					if (!packageName.equals(skuDetails.c()))
					{
						throw new IllegalArgumentException("All SKUs must have the same package name.");
					}
				}
			}
		}

		f purchaseParams = new f();

		// The flag is true when the sku carries a package name. It counts toward
		// hasExtraParams below, so such a purchase needs dClient.l.
		purchaseParams.a = !skuDetailsParamsList.get(0).c().isEmpty();
		purchaseParams.b = null;
		purchaseParams.e = null;
		purchaseParams.c = null;
		purchaseParams.d = null;
		purchaseParams.f = 0;
		purchaseParams.g = skuDetailsParamsList;
		purchaseParams.h = false;

		g result;

		// The labeled block lets the offer token check break out after reporting, with result
		// already set for the final return.
		launch:
		{
			d dClient = (d) m_BillingClient;

			if ( !dClient.b() )
			{
				result = t.l; // Disconnected
				dClient.d.b_4.a.onPurchasesUpdated(result, null);
			}
			else
			{
				String skuListText;

				Callable buyIntentTask;
				Future buyIntentFuture;
				PendingIntent buyIntent;
				Intent proxyIntent;

				ArrayList<SkuDetails> skuDetailsList;

				String oldSku;

				skuDetailsList = new ArrayList<>();
				skuDetailsList.addAll(purchaseParams.g);
				SkuDetails firstSkuDetails = skuDetailsList.get(0);
				String skuType = firstSkuDetails.b();
				// Gates run in order: a subs type against dClient.i, oldSku against dClient.j,
				// hasExtraParams against dClient.l, and more than one sku against dClient.o. The
				// first gate that fails reports its result and ends the launch. purchaseParams.c
				// is null here, so the oldSku gate always passes.
				if (skuType.equals("subs") && !dClient.i)
				{
					b.b.a.a.g.g.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
					result = t.n; // Subs not supported
					dClient.d.b_4.a.onPurchasesUpdated(result, null);
				} else
				{
					oldSku = purchaseParams.c;
					if (oldSku != null && !dClient.j)
					{
						b.b.a.a.g.g.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
						result = t.o;  // Subs Update not supported
						dClient.d.b_4.a.onPurchasesUpdated(result, null);
					} else
					{
						// With b, e and f unset and h false, hasExtraParams equals
						// purchaseParams.a here.
						boolean hasExtraParams = purchaseParams.h || purchaseParams.b != null || purchaseParams.e != null || purchaseParams.f != 0 || purchaseParams.a;
						if (hasExtraParams && !dClient.l)
						{
							b.b.a.a.g.g.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
							result = t.g; // Params not supported
							dClient.d.b_4.a.onPurchasesUpdated(result, null);
						} else if (skuDetailsList.size() <= 1 || dClient.o)
						{
							skuListText = "";
							for (int i = 0; i < skuDetailsList.size(); i++)
							{
								skuListText += skuDetailsList.get(i);
								if (i < skuDetailsList.size() - 1)
								{
									skuListText += ", ";
								}
							}
							b.b.a.a.g.g.a_2.a("BillingClient", "Constructing buy intent for " + skuListText + ", item type: " + skuType);
							// The full bundle is built only when dClient.l holds. Otherwise l0 or
							// l is used depending on oldSku, and since oldSku is null here, that
							// path uses l.
							if (dClient.l)
							{
								boolean hasOfferType;
								boolean hasOfferIdToken;
								boolean hasOfferId;
								String libraryVersion = dClient.b_4;
								String accountId = purchaseParams.b;
								String profileId = purchaseParams.e;
								boolean hasVr = purchaseParams.h;
								String oldPurchaseToken = purchaseParams.d;
								// oldPurchaseId, sessionData and the account name below are fixed
								// to null, so their bundle entries are never added.
								String oldPurchaseId = null;
								String sessionData = null;
								boolean isPendingSupported = dClient.m;
								boolean isPendingEnabled = dClient.q;
								Bundle bundle = new Bundle();

								bundle.putString("playBillingLibraryVersion", libraryVersion);
								int prorationMode = purchaseParams.f;
								if (prorationMode != 0)
								{
									bundle.putInt("prorationMode", prorationMode);
								}
								if (!TextUtils.isEmpty(accountId))
								{
									bundle.putString("accountId", accountId);
								}
								if (!TextUtils.isEmpty(profileId))
								{
									bundle.putString("obfuscatedProfileId", profileId);
								}
								if (hasVr)
								{
									bundle.putBoolean("vr", true);
								}
								if (!TextUtils.isEmpty(oldSku))
								{
									bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(oldSku)));
								}
								if (!TextUtils.isEmpty(oldPurchaseToken))
								{
									bundle.putString("oldSkuPurchaseToken", oldPurchaseToken);
								}
								if (!TextUtils.isEmpty(oldPurchaseId))
								{
									bundle.putString("oldSkuPurchaseId", oldPurchaseId);
								}
								if (!TextUtils.isEmpty(sessionData))
								{
									bundle.putString("paymentsSessionData", sessionData);
								}
								// enablePendingPurchases is sent only when dClient.m and dClient.q
								// are both true.
								if (isPendingSupported && isPendingEnabled)
								{
									bundle.putBoolean("enablePendingPurchases", true);
								}
								ArrayList<String> skuDetailsTokens = new ArrayList<>();
								ArrayList<String> offerIdTokenList = new ArrayList<>();
								ArrayList<String> offerIdList = new ArrayList<>();
								ArrayList<Integer> offerTypeList = new ArrayList<>();
								hasOfferType = false;
								hasOfferIdToken = false;
								hasOfferId = false;
								// Builds three parallel lists with one entry per sku in order, so
								// index i refers to the same product in each. Each has flag
								// records whether any entry is non-empty or non-zero, and a list
								// is sent only when its flag is set.
								for (int i = 0; i < skuDetailsList.size(); i++)
								{
									SkuDetails skuDetails = skuDetailsList.get(i);
									if (!skuDetails.b.optString("skuDetailsToken").isEmpty())
									{
										skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"));
									}
									String skuDetailsJson = skuDetails.a;
									String offerIdToken = "";

									// offer_id_token is read from a fresh parse of skuDetails.a. A
									// parse failure leaves an empty string, which counts as no
									// token.
									try {
										JSONObject jsonObject = new JSONObject(skuDetailsJson);
										offerIdToken = jsonObject.optString("offer_id_token");
									} catch( JSONException e ) {}

									String offerId = skuDetails.b.optString("offer_id");
									int offerType = skuDetails.b.optInt("offer_type");
									offerIdTokenList.add(offerIdToken);
									hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
									offerIdList.add(offerId);
									hasOfferId |= !TextUtils.isEmpty(offerId);
									offerTypeList.add(Integer.valueOf(offerType));
									hasOfferType |= offerType != 0;
								}

								if (!skuDetailsTokens.isEmpty())
								{
									bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
								}
								if (hasOfferIdToken)
								{
									// A token without dClient.o is rejected with t.h, and break
									// launch skips fetching the buy intent.
									if (dClient.o)
									{
										bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokenList);
									}
									else
									{
										result = t.h;
										dClient.d.b_4.a.onPurchasesUpdated(result, null);
										break launch;
									}
								}
								if (hasOfferId)
								{
									bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIdList);
								}
								if (hasOfferType)
								{
									bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypeList);
								}
								// The first sku's package name selects api version 15 below.
								boolean hasSkuPackageName = false;
								if (!TextUtils.isEmpty(firstSkuDetails.c()))
								{
									bundle.putString("skuPackageName", firstSkuDetails.c());
									hasSkuPackageName = true;
								}

								if (!TextUtils.isEmpty(null))
								{
									bundle.putString("accountName", null);
								}
								// Never true here, because the list holds one sku.
								if (skuDetailsList.size() > 1)
								{
									ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
									for (int skuIndex = 1; skuIndex < skuDetailsList.size(); skuIndex++)
									{
										additionalSkus.add(skuDetailsList.get(skuIndex).a());
									}
									bundle.putStringArrayList("additionalSkus", additionalSkus);
								}
								// PROXY_PACKAGE comes from the intent that started m_Owner. Its
								// version name is looked up through dClient.e, with a fixed text
								// when the package is not found.
								if (!TextUtils.isEmpty(m_Owner.getIntent().getStringExtra("PROXY_PACKAGE")))
								{
									String proxyPackage = m_Owner.getIntent().getStringExtra("PROXY_PACKAGE");
									bundle.putString("proxyPackage", proxyPackage);
									try
									{
										bundle.putString("proxyPackageVersion", dClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
									}
									catch (PackageManager.NameNotFoundException e)
									{
										bundle.putString("proxyPackageVersion", "package not found");
									}
								}

								{
									// Example: with dClient.p true and a package name present, the
									// version is 15; with dClient.p false and dClient.m true, it
									// is 9. purchaseParams.h is false here, so 7 is never chosen
									// and the fallback is 6.
									int apiVersion = 6;
									if (dClient.p && hasSkuPackageName)
									{
										apiVersion = 15;
									}
									else if (dClient.m)
									{
										apiVersion = 9;
									}
									else if (purchaseParams.h)
									{
										apiVersion = 7;
									}
									buyIntentTask = new k0(dClient, apiVersion, firstSkuDetails, skuType, purchaseParams, bundle);
								}
							}
							else if (oldSku != null)
							{
								buyIntentTask = new l0(dClient, purchaseParams, firstSkuDetails);
							}
							else
							{
								buyIntentTask = new l(dClient, firstSkuDetails, skuType);
							}

							// future.get waits up to 5000 ms on the calling thread; a timeout or
							// cancellation reports t.m.
							buyIntentFuture = dClient.f(buyIntentTask, 5000L, null);

							try
							{
								Bundle buyIntentBundle = (Bundle) buyIntentFuture.get(5000L, TimeUnit.MILLISECONDS);
								int responseCode = b.b.a.a.g.g.a_2.d(buyIntentBundle, "BillingClient");
								String debugMessage = b.b.a.a.g.g.a_2.e(buyIntentBundle, "BillingClient");
								// A non-zero code read from the returned bundle becomes a new
								// result carrying that code and its debug message.
								if (responseCode != 0)
								{
									b.b.a.a.g.g.a_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
									result = new g();
									result.a = responseCode;
									result.b = debugMessage;
									dClient.d.b_4.a.onPurchasesUpdated(result, null);
								} else
								{
									// The pending BUY_INTENT is handed to ProxyBillingActivity,
									// started from m_Owner. result only records that the launch
									// succeeded, not the outcome of the purchase.
									proxyIntent = new Intent(m_Owner, ProxyBillingActivity.class);
									buyIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
									proxyIntent.putExtra("BUY_INTENT", buyIntent);
									m_Owner.startActivity(proxyIntent);

									result = t.k; // Ok
								}
							}
							catch (TimeoutException | CancellationException e)
							{
								b.b.a.a.g.g.a_2.b("BillingClient", "Time out while launching billing flow: ; for sku: " + skuListText + "; try to reconnect");
								result = t.m; // timeout
								dClient.d.b_4.a.onPurchasesUpdated(result, null);
							}
							catch (Exception e)
							{
								b.b.a.a.g.g.a_2.b("BillingClient", "Exception while launching billing flow: ; for sku: " + skuListText + "; try to reconnect");
								result = t.l;
								dClient.d.b_4.a.onPurchasesUpdated(result, null);
							}
						}
						else
						{
							b.b.a.a.g.g.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
							result = t.p;
							dClient.d.b_4.a.onPurchasesUpdated(result, null);
						}
					}
				}
			}
		}

		return result.a == 0;
	}

	/**
	 * Fetches the current inapp purchases synchronously and processes them with restoreCall true,
	 * so already acknowledged products are reported as 0. While connecting, it returns false
	 * without processing.
	 */
	public boolean beginRestorePurchases()
	{
		if ( connectStore() )
			return false;

		LOGi( "beginRestorePurchases" );

		Purchase.a_2 result = m_BillingClient.c( "inapp" );

		processPurchases( result.b.a, result.a, true  );

		return true;
	}

	/**
	 * True at the first purchase in state 1 whose sku matches and whose signature verifies. A
	 * store error, no match, or a connect still in progress gives false, and a null sku never
	 * matches.
	 */
	public boolean hasValidReceipt( String sku )
	{
		if ( connectStore() )
			return false;

		LOGi( "hasValidReceipt for: " + sku );

		Purchase.a_2 result = m_BillingClient.c( "inapp" );

		switch( result.b.a )
		{
			case 0 :
			{
				for ( Purchase p : result.a )
				{
					if ( !( p.a() == 1 ) )
					{
						continue;
					}
					if ( !p.c().equals( sku ) )
					{
						continue;
					}
					if ( !VerifyPurchase( p ) )
					{
						continue;
					}

					return true;
				}

				LOGi( "hasValidReceipt: no valid receipt found." );
				return false;
			}
			default :
			{
				LOGe( "hasValidReceipt failed: Store replied: " + result.b.a + ": " + result.b.b );
				return false;
			}
		}
	}

	/**
	 * The same walk without the sku test: any verified purchase in state 1 gives true.
	 */
	public boolean hasValidInAppPurchase()
	{
		if ( connectStore() )
			return false;

		LOGi( "hasValidInAppPurchase" );

		Purchase.a_2 result = m_BillingClient.c( "inapp" );

		switch( result.b.a )
		{
			case 0:
			{
				for ( Purchase p : result.a )
				{
					if ( !( p.a() == 1 ) ) {
						continue;
					}
					if ( !VerifyPurchase( p ) ) {
						continue;
					}

					return true;
				}

				return false;
			}
			default:
			{
				return false;
			}
		}
	}

	/**
	 * Looks for a purchase in state 2 with this sku. Unlike the receipt checks, it does not verify
	 * the signature.
	 */
	public boolean isPurchasePending( String sku )
	{
		if ( connectStore() )
			return false;

		LOGi( "isPurchasePending for: " + sku );

		Purchase.a_2 result = m_BillingClient.c( "inapp" );

		switch( result.b.a )
		{
			case 0:
			{
				for ( Purchase p : result.a )
				{
					if ( !( p.a() == 2 ) ) {
						continue;
					}
					if ( !p.c().equals( sku ) )
					{
						continue;
					}

					LOGi( "Purchase is pending." );
					return true;
				}

				LOGi( "Purchase is not pending." );
				return false;
			}
			default:
			{
				LOGe( "isPurchasePending failed: Store replied: " + result.b.a + ": " + result.b.b );
				return false;
			}
		}
	}

	/**
	 * connectStore returns false exactly when this is true.
	 */
	public boolean isStoreAvailable()
	{
		return ( m_BillingClient != null ) && ( m_BillingClient.b() );
	}

	// Listeners

	public void onCreate( Activity owner )
	{
		LOGi( "onCreate" );

		// Must run before any store call: connectStore builds the client from this activity and
		// beginPurchase starts the proxy activity from it.
		m_Owner    = owner;

	}

	/**
	 * Afterwards dClient.a is 3 even if a step throws. Since m_BillingClient stays set,
	 * connectStore takes its state 3 branch and never rebinds this object.
	 */
	public void onDestroy()
	{
		LOGi( "onDestroy" );

		// Connected, connecting or disconnected, a client is torn down; only with no client is
		// there nothing to do.
		if ( m_BillingClient == null )
			return;

		d dClient = (d) m_BillingClient;
		try
		{
			// Teardown order: dClient.d.a() runs first. Then the connection's c_3 is nulled and
			// b_4 set under the lock on connection.a, before unbindService is called with that
			// same object.
			dClient.d.a();

			s connection = dClient.h;
			if ( connection != null )
			{
				synchronized ( connection.a )
				{
					connection.c_3 = null;
					connection.b_4 = true;
				}
			}

			if ( dClient.h != null )
			{
				b.b.a.a.g.g.a_2.a( "BillingClient", "Unbinding from service." );
				dClient.f.unbindService( dClient.h );
				dClient.h = null;
			}
			dClient.g = null;

			// shutdownNow attempts to stop running tasks, and nulling r keeps a later pass from
			// shutting the executor down again.
			ExecutorService executor = dClient.r;
			if ( executor != null )
			{
				executor.shutdownNow();
				dClient.r = null;
			}
		}
		catch ( Exception e )
		{
			b.b.a.a.g.g.a_2.b( "BillingClient", "There was an exception while ending connection: " + e );
		}
		finally
		{
			dClient.a = 3;
		}
	}

	/**
	 * When already connected, processes the current purchases without the restore flag. Otherwise
	 * connectStore starts the connect, and the setup listener does the same work once it reports
	 * code 0.
	 */
	public void onStart()
	{
		LOGi( "onStart" );

		if ( connectStore() )
			return;

		Purchase.a_2 result = m_BillingClient.c( "inapp" );
		processPurchases( result.b.a, result.a, false  );
	}

	/**
	 * Does nothing unless the store is already available, and never starts a connect. Every
	 * purchase with this sku, whatever its state, is passed to m_BillingClient.a. The empty
	 * callback means no result reaches BiteGlue.
	 */
	public void ForceConsume( final String sku )
	{
		if ( !isStoreAvailable() )
			return;

		Purchase.a_2 result = m_BillingClient.c( "inapp" );
		assert result.a != null;
		for ( Purchase p : result.a )
		{
			if ( !p.c().equals( sku ) )
			{
				continue;
			}

			String purchaseToken = p.b();
			if ( purchaseToken == null )
			{
				throw new IllegalArgumentException("Purchase token must be set");
			}
			h cParams = new h();
			cParams.a = purchaseToken;

			LOGi( "Force Consume purchase: " + sku );

			m_BillingClient.a(cParams, new i()
			{
				@Override
				public void onConsumeResponse(g billingResult, String token)
				{
				}
			});
		}
	}

	/**
	 * processPurchases must run before m_PurchaseSku is cleared, because its code 7 and failure
	 * branches read the sku; clearing first would report a null product.
	 */
	@Override
	public void onPurchasesUpdated( g billingResult, List<Purchase> purchases )
	{
		LOGi( "onPurchasesUpdated" );

		processPurchases( billingResult.a, purchases, false );
		m_PurchaseSku = null;
	}

}
