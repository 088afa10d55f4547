/*
 * Rewrites resource URLs whose host is listed in a server-provided rule, so that they point to a
 * host chosen by weight. The rule lives in an AllocHolder kept by a shared ExpiredCache. The first
 * load returns a default rule that matches no host while a new thread fetches the real one, and
 * later loads refetch into the same holder. A rule asks for a background refresh after half its
 * lifetime and blocks readers for a refetch once past it.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.flux;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.IOUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.b2e.LazyUtil;
import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FluxAlloc {

	public static final ILog log = Logger.get("cdn-flux-alloc");

	/**
	 * 数据块。
	 */
	public static class AllocHolder {

		/**
		 * One hour is the default rule's lifetime, and half an hour is the lower bound applied to
		 * the server's expiredTime.
		 */
		public final static long oneHourMillis = TimeUnit.HOURS.toMillis(1);
		public final static long halfHourMillis = TimeUnit.MINUTES.toMillis(30);

		public static long getOneHourMillis() {
			return oneHourMillis;
		}

		public final static Random random = new Random();

		public static Random getRandom() {
			return random;
		}

		public static class AllocRule {

			public final long expireMillis;
			public final String host;

			/**
			 * 缺省的规则
			 */
			public AllocRule() {
				// The default rule has no host and an empty names set, so alloc leaves every URL
				// unchanged.
				expireMillis = getOneHourMillis();
				host = null;
			}

			public AllocRule(long expireMillis, JSONArray data) throws JSONException {
				this.expireMillis = expireMillis;
				this.host = pickHost(data);

				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					names.add(item.getString("name"));
				}
			}

			// 按 weight 加权随机选出一个 host
			public final String pickHost(JSONArray data) throws JSONException {
				long total = 0;
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					long w = item.getLong("weight");
					total += w;
				}

				// Draws an index in [0, total), and the first item whose running weight sum
				// exceeds it wins. For example, weights 3 and 1 give a total of 4, so indexes 0 to
				// 2 pick the first name and 3 picks the second.
				long index = Math.abs(getRandom().nextLong()) % total;

				long t = 0;
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					long w = item.getLong("weight");
					t += w;

					if (t > index) {
						return item.getString("name");
					}
				}

				return data.getJSONObject(getRandom().nextInt(data.length())).getString("name");
			}

			public final Set<String> names = new HashSet<>();

			public final long createdAt = System.currentTimeMillis();

			public boolean isExpired() {
				return System.currentTimeMillis() - createdAt > expireMillis;
			}

			public boolean needsRefresh() {
				// For a one-hour rule this turns true after 30 minutes, which is when get starts
				// refreshing in the background.
				return System.currentTimeMillis() - createdAt > expireMillis / 2;
			}
		}

		public static AllocRule getRule(AllocHolder holder) {
			return holder.rule;
		}

		public volatile AllocRule rule;

		public void reset() {
			rule = new AllocRule();
		}

		public AllocHolder() {
			rule = new AllocRule();
		}

		public void fetchRule() {
			try {
				String json = httpGet(getRequest() + "/cdn/fluxAllocV2/getRule");
				JSONObject obj = new JSONObject(json);

				if (obj.getInt("return_code") == 200) {
					// Swaps the whole rule in one volatile write, so readers see either the old
					// rule or the new one, and a lifetime under 30 minutes is raised to 30.
					rule = new AllocRule(Math.max(halfHourMillis, obj.getLong("expiredTime")),
								obj.getJSONArray("data"));
				} else {
					throw new Exception("response code not 200");
				}

			} catch (Throwable throwable) {
				throwable.printStackTrace();
				// A failed fetch installs a new default rule whose clock starts now, so the next
				// refetch comes 30 minutes later.
				reset();
			}
		}
	}

	public static final ExpiredCache<AllocHolder> allocInfoCache = new ExpiredCache<>(
			(holder) -> {
				if (holder == null) {
					holder = new AllocHolder();
					// A new holder answers with the default rule at once and fetches on its own
					// thread, so the first get does not wait on the network.
					holder.reset();
					(new Thread(holder::fetchRule)).start();
				} else {
					holder.fetchRule();
				}

				return holder;
			},
			(holder) -> AllocHolder.getRule(holder).needsRefresh(),
			(holder) -> AllocHolder.getRule(holder).isExpired()
	);

	public static void active() {
		allocInfoCache.get();
	}

	/**
	 * 资源的流量分配
	 *
	 * @param originUrl 原始URL
	 * @return 如果是需要返回新的URL
	 */
	public static String alloc(String originUrl) {
		try {
			AllocHolder.AllocRule rule = AllocHolder.getRule(allocInfoCache.get());
			URL u = new URL(originUrl);
			String host = u.getHost();

			if (rule.names.contains(host)) {
				String newUrl = "https://" + rule.host + originUrl.substring(originUrl.indexOf(host) + host.length());
				log.i("replace", originUrl, "> > >", newUrl);
				return newUrl;
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL, falls through to return the original URL.
			log.e(e);
		}

		return originUrl;
	}

	public static String getRequest() {
		switch (ServerType.getServerType()) {
			case ServerType.SERVER_TEST:
				return "http://test.gamebox.example/apiserv";
			case ServerType.SERVER_PRE:
				return "http://pre.gamebox.example/apiserv";
		}
		// Unresolved and online types both use the production endpoint.
		return "https://www.gamebox.example/apiserv";
	}

	public static String httpGet(String urlStr) throws IOException {
		InputStream is = null;
		HttpURLConnection connection = null;

		try {

			log.i("GET", urlStr);
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);

			connection.connect();

			int responseCode = connection.getResponseCode();
			// Any non-200 response becomes an IOException, and the finally block closes the stream
			// and disconnects in every case.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				return IOUtil.readString(is);
			} else {
				throw new IOException(urlStr + ": response code error: " + responseCode);
			}

		} finally {
			LazyUtil.close(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static boolean isReplaceDomain(String host) {
		AllocHolder.AllocRule rule = AllocHolder.getRule(allocInfoCache.get());
		return rule.names.contains(host);
	}
}
