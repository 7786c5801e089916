// Stand-in for the app's API servers: the tab (circle, challenge, discovery, banner), fitness plan and red packet endpoints.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of the circle, challenge and discovery tabs, their banners, the fitness plans and the
 * red packet screen. Operator content is the "ui" entry of content.json; what users do (likes,
 * joined challenges, joined and quit plans, drawn rewards, praise answers) is kept here. Where
 * another stand-in keeps the state (follows, reported runs and trainings), it is read from the
 * requests the server received.
 *
 * <p>Circle tab (CircleListQuery, SubThemeQuery, SubThemeArticleList, SubThemeTopicList):
 * <ul>
 * <li>/circle/get_user_circle [user_id, count] → circles[{name, icon, action}] (the circles of
 * content "circles" open to everyone or to the user's city), add_circle_jump_action,
 * all_circle_jump_action</li>
 * <li>/circle/get_hot_activity [user_id, count] → activities[] not ended yet (content
 * "hot_activities", end_day counted from today), all_activity_jump_action</li>
 * <li>/circle/get_hot_theme [user_id] → infos[{theme_id, theme_title, thmem_icon_url}]</li>
 * <li>/circle/get_hot_article [user_id, offset] → articles[] (hot topics, most liked first),
 * has_more, all_hot_articles_jump_action</li>
 * <li>/circle/get_sub_theme [user_id, theme_id] → infos[{sub_theme_id, sub_theme_title,
 * sub_theme_icon_url, sub_theme_type (2 articles, 0 topics), sub_theme_num_str}]</li>
 * <li>/circle/get_sub_theme_topic [user_id, sub_theme_id, offset] → articles[] (topics), has_more</li>
 * <li>/circle/get_sub_theme_article [user_id, sub_theme_id, offset] → infos[{article_id, ...,
 * article_like_cnt, article_like_flag}], has_more, next_offset</li>
 * <li>/circle/operate_topic [oper_type=like, user_id, topic_id, like_flag 1|0] → like_cnt; a topic or
 * article is liked or unliked by the user</li>
 * </ul>
 * A topic is {topic_id, user{user_id, name, avatar, lv, gender, follow_status}, title, text,
 * images[], video_url[], video_time, view_count, comment_count, like_cnt, like_flag, action,
 * circle, area, source}. Its author is an account made on first use (content "author" names it);
 * follow_status comes from the /sport/user_follow requests the viewer sent.
 *
 * <p>Challenge tab (ChallengeQueryList, UserChallengeHistory, GroupRunView):
 * <ul>
 * <li>/challenge/get_online_group_info_client_v4 and global_get_online_group_info_client_v4
 * [user_id, offset] → infos[{title, type, action, big_card_infos[[card]]}], has_more; a card's
 * status is 0 apply (not begun), 1 wait (the user joined, not begun), 2 going, 3 finished, with
 * begin_time/end_time (s) and join_cnt counted here</li>
 * <li>/sport/join_group_run [user_id, group_run_id] → join_cnt; code 2 for a finished or unknown
 * challenge</li>
 * <li>/challenge/get_user_group_run_client [user_id, offset] → items[{name, desc, day, status (3
 * done: the user's runs reported in the challenge reached its aim_distance; 4 not), reward_desc,
 * has_wait_reward, action}] of the challenges the user joined, latest first; has_more</li>
 * </ul>
 * Discovery and banners (DiscoveryDataQuery, RollBanner, BannerList):
 * <ul>
 * <li>/yd_discover/get_discover_tab_info [user_id] → infos[] (content "discovery", by loc)</li>
 * <li>/banner/get_banner [loc (1 challenge, 2 circle, 3 invite), user_id] → banners[{image, action,
 * ad_identify}] of that place, wh_ratio</li>
 * <li>/banner/get_items [user_id] → items[{image, action, title, guide_text, first_guide,
 * notify_key, item_tag}]</li>
 * <li>/banner/get_web_banner [zone_hash, user_id, device_id, source] → infos[{image_url, click_url,
 * ads_id}] (content "web_banners"), the discovery tab's banner</li>
 * </ul>
 * Fitness plans (FitnessInfoManager, MyFitnessManager, FitnessDayDetail, FitnessHistoryLoader);
 * times in seconds, days numbered from 1 in plan order, a plan's day falls on begin_time + (its week
 * - 1) weeks + (week_day - 1) days:
 * <ul>
 * <li>/fitness/get_fitness_info [user_id, offset] → fitness[] (the user's current plan first, then
 * the catalogue), cur_count, has_more</li>
 * <li>/fitness/get_my_fitness_info [user_id, offset] → fitness[] (the user's current plan, with its
 * begin_time and end_time), cur_count, has_more</li>
 * <li>/fitness/operate_fitness [user_id, oper_type join|quit, fitness_id, begin_time, end_time] →
 * fitness_id, main_title; join while another plan runs: code 1 with that plan's main_title; quit
 * keeps the plan in the user's history</li>
 * <li>/fitness/get_my_fitness_week_detail [user_id, fitness_id, is_common] and
 * get_my_fitness_week_detail_history [.., user_plan_id] → the plan with join, begin_time, end_time,
 * all_cnt, complete, miss, week_plan[{week_index, week_begin_time, week_end_time,
 * day_plan[{fitness_id, week_index, week_day, day_index, day_after, day_status (3 done, 4 missed),
 * aim_distance, aim_time}]}]</li>
 * <li>/fitness/get_my_fitness_day_detail [user_id, fitness_id, day_index] and _history [..,
 * user_plan_id] → suggest, sport_info[], desc_info[], complete (1 when the day is done)</li>
 * <li>/fitness/get_my_fitness_info_new [user_id] → fitness_history[{user_plan_id, fitness_id,
 * main_title, begin_time, end_time, all_cnt, complete}] of the plans the user quit</li>
 * </ul>
 * A day is done when /fitness/report_fitness received a training of that plan and day from the user
 * after the plan was joined.
 *
 * <p>Red packets (ActivityReceiveRedPacket, RewardTxAdsLoader, PraiseGuider, WalletActivity):
 * <ul>
 * <li>/sport/draw_new_reward [user_id, re_type, group_run_id] → reward (hundredths), reward_type (1
 * large), reward_info[] (tasks), guide_info; code 21 when the user drew it already (a day-goal packet,
 * re_type 1 of no group run, once for each day goal reward handed out)</li>
 * <li>/sport/draw_share_reward [user_id, operation 1 ask | 2 draw, share_to] → one share reward a
 * day: ask answers ok while it is still there (code 1 after); draw → reward, reward_info[]</li>
 * <li>/banner/get_receive_reward_tx_ads [user_id] → info{type, url, app_action, title, sub_title}:
 * the content ads in turn, one more for each request of the user</li>
 * <li>/ydguide/check_good_guide [user_id, reward_tag, version] → guide_flag 1 with guide_kind 1
 * after a large reward (reward_tag 1), or guide_kind 2 for a newer version than the one the user
 * answered, while the user has not chosen praise or feedback; else guide_flag 0</li>
 * <li>/ydguide/operate_guide [user_id, version, tag, kind] → ok; the answer is kept</li>
 * </ul>
 */
final class UiApi {

    static final int kCodeBadParams = 1;
    static final int kCodeRefused = 2;
    static final int kCodeHasPlan = 1;
    static final int kCodeDrawn = 21;
    static final int kPageSize = 10;

    private static final long kDayS = 24L * 3600;

    private UiApi() {
    }

    static void register(final AppServer server) {
        final ServerState state = server.state();
        final JSONObject content = loadContent();

        // circle: likes per topic/article id; author accounts by name
        final Map<Integer, Set<Integer>> likes = new HashMap<Integer, Set<Integer>>();
        final Map<String, Integer> authors = new HashMap<String, Integer>();
        // challenge: users per group_run_id, and each user's challenges (latest last)
        final Map<Integer, Set<Integer>> joiners = new HashMap<Integer, Set<Integer>>();
        final Map<Integer, List<Integer>> userChallenges = new HashMap<Integer, List<Integer>>();
        // fitness: each user's current plan and past plans
        final Map<Integer, JSONObject> currentPlans = new HashMap<Integer, JSONObject>();
        final Map<Integer, List<JSONObject>> pastPlans = new HashMap<Integer, List<JSONObject>>();
        final int[] nextUserPlanId = {1};
        // red packets
        final Map<Integer, Long> shareDrawDay = new HashMap<Integer, Long>();
        final Map<Integer, Integer> adsTurn = new HashMap<Integer, Integer>();
        final Map<Integer, JSONObject> guideAnswers = new HashMap<Integer, JSONObject>();

        final JSONObject circle = obj(content, "circle");
        final JSONObject challenge = obj(content, "challenge");
        final JSONObject fitness = obj(content, "fitness");
        final JSONObject redPacket = obj(content, "red_packet");

        // ---- circle tab ----

        server.handle("/circle/get_user_circle", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                ServerState.User user = state.user(request.intParam("user_id", 0));
                String city = user == null ? "" : user.info.optString("city");
                int count = request.intParam("count", kPageSize);
                JSONArray mine = new JSONArray();
                JSONArray all = arr(circle, "circles");
                for (int i = 0; i < all.length() && mine.length() < count; i++) {
                    JSONObject one = all.getJSONObject(i);
                    String forCity = one.optString("city");
                    if (forCity.isEmpty() || forCity.equals(city)) {
                        mine.put(copy(one, "name", "icon", "action"));
                    }
                }
                return AppServer.ok().put("circles", mine)
                        .put("add_circle_jump_action", circle.optString("add_circle_jump_action"))
                        .put("all_circle_jump_action", circle.optString("all_circle_jump_action"));
            }
        });

        server.handle("/circle/get_hot_activity", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int count = request.intParam("count", kPageSize);
                long today = dayStart(System.currentTimeMillis() / 1000);
                JSONArray activities = new JSONArray();
                JSONArray all = arr(circle, "hot_activities");
                for (int i = 0; i < all.length() && activities.length() < count; i++) {
                    JSONObject one = all.getJSONObject(i);
                    if (!one.has("end_day") || today + one.getInt("end_day") * kDayS > System.currentTimeMillis() / 1000) {
                        activities.put(copy(one, "title", "desc", "icon", "action", "icon_new"));
                    }
                }
                return AppServer.ok().put("activities", activities)
                        .put("all_activity_jump_action", circle.optString("all_activity_jump_action"));
            }
        });

        server.handle("/circle/get_hot_theme", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONArray infos = new JSONArray();
                JSONArray themes = arr(circle, "themes");
                for (int i = 0; i < themes.length(); i++) {
                    infos.put(copy(themes.getJSONObject(i), "theme_id", "theme_title", "thmem_icon_url"));
                }
                return AppServer.ok().put("infos", infos);
            }
        });

        server.handle("/circle/get_sub_theme", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int themeId = request.intParam("theme_id", 0);
                JSONArray infos = new JSONArray();
                JSONArray subThemes = arr(circle, "sub_themes");
                for (int i = 0; i < subThemes.length(); i++) {
                    JSONObject one = subThemes.getJSONObject(i);
                    if (one.optInt("theme_id") != themeId) {
                        continue;
                    }
                    int id = one.getInt("sub_theme_id");
                    int articles = count(arr(circle, "articles"), "sub_theme_id", id);
                    int topics = count(arr(circle, "topics"), "sub_theme_id", id);
                    infos.put(copy(one, "sub_theme_id", "sub_theme_title", "sub_theme_icon_url")
                            .put("sub_theme_type", articles > 0 ? 2 : 0)
                            .put("sub_theme_num_str", articles > 0 ? articles + "篇" : topics + "条"));
                }
                return AppServer.ok().put("infos", infos);
            }
        });

        server.handle("/circle/get_hot_article", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int viewer = request.intParam("user_id", 0);
                List<JSONObject> hot = new ArrayList<JSONObject>();
                JSONArray topics = arr(circle, "topics");
                for (int i = 0; i < topics.length(); i++) {
                    if (topics.getJSONObject(i).optInt("hot") == 1) {
                        hot.add(topics.getJSONObject(i));
                    }
                }
                final Map<Integer, Integer> likeCounts = new HashMap<Integer, Integer>();
                for (JSONObject one : hot) {
                    likeCounts.put(one.getInt("topic_id"), likeCount(one, "topic_id", likes));
                }
                Collections.sort(hot, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return likeCounts.get(b.optInt("topic_id")) - likeCounts.get(a.optInt("topic_id"));
                    }
                });
                int offset = Math.max(0, request.intParam("offset", 0));
                JSONArray page = new JSONArray();
                for (int i = offset; i < hot.size() && page.length() < kPageSize; i++) {
                    page.put(topic(hot.get(i), viewer, server, authors, likes));
                }
                return AppServer.ok().put("articles", page)
                        .put("has_more", offset + page.length() < hot.size() ? 1 : 0)
                        .put("all_hot_articles_jump_action", circle.optString("all_hot_articles_jump_action"));
            }
        });

        server.handle("/circle/get_sub_theme_topic", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int viewer = request.intParam("user_id", 0);
                List<JSONObject> mine = of(arr(circle, "topics"), "sub_theme_id", request.intParam("sub_theme_id", 0));
                int offset = Math.max(0, request.intParam("offset", 0));
                JSONArray page = new JSONArray();
                for (int i = offset; i < mine.size() && page.length() < kPageSize; i++) {
                    page.put(topic(mine.get(i), viewer, server, authors, likes));
                }
                return AppServer.ok().put("articles", page).put("has_more", offset + page.length() < mine.size() ? 1 : 0);
            }
        });

        server.handle("/circle/get_sub_theme_article", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int viewer = request.intParam("user_id", 0);
                List<JSONObject> mine = of(arr(circle, "articles"), "sub_theme_id", request.intParam("sub_theme_id", 0));
                int offset = Math.max(0, request.intParam("offset", 0));
                JSONArray page = new JSONArray();
                for (int i = offset; i < mine.size() && page.length() < kPageSize; i++) {
                    JSONObject one = mine.get(i);
                    int id = one.getInt("article_id");
                    Set<Integer> liked = likes.get(id);
                    page.put(copy(one, "article_id", "article_icon_url", "article_title", "action", "circle")
                            .put("article_discuss_cnt", one.optInt("discuss_cnt"))
                            .put("article_like_cnt", likeCount(one, "article_id", likes))
                            .put("article_like_flag", liked != null && liked.contains(viewer) ? 1 : 0));
                }
                int next = offset + page.length();
                return AppServer.ok().put("infos", page).put("has_more", next < mine.size() ? 1 : 0).put("next_offset", next);
            }
        });

        server.handle("/circle/operate_topic", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                int topicId = request.intParam("topic_id", 0);
                JSONObject target = find(arr(circle, "topics"), "topic_id", topicId);
                String idKey = "topic_id";
                if (target == null) {
                    target = find(arr(circle, "articles"), "article_id", topicId);
                    idKey = "article_id";
                }
                if (state.user(uid) == null || target == null || !"like".equals(request.param("oper_type"))) {
                    return AppServer.error(kCodeBadParams, "参数错误");
                }
                Set<Integer> liked = likes.get(topicId);
                if (liked == null) {
                    liked = new HashSet<Integer>();
                    likes.put(topicId, liked);
                }
                if (request.intParam("like_flag", 1) == 1) {
                    liked.add(uid);
                } else {
                    liked.remove(uid);
                }
                return AppServer.ok().put("like_cnt", likeCount(target, idKey, likes));
            }
        });

        // ---- challenge tab ----

        AppServer.Handler groups = new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int viewer = request.intParam("user_id", 0);
                JSONArray all = arr(challenge, "groups");
                int offset = Math.max(0, request.intParam("offset", 0));
                JSONArray page = new JSONArray();
                for (int i = offset; i < all.length() && page.length() < kPageSize; i++) {
                    JSONObject group = all.getJSONObject(i);
                    JSONObject out = copy(group, "title", "type", "action");
                    JSONArray rows = new JSONArray();
                    JSONArray cardRows = group.optJSONArray("big_card_infos");
                    for (int r = 0; cardRows != null && r < cardRows.length(); r++) {
                        JSONArray row = new JSONArray();
                        JSONArray cards = cardRows.getJSONArray(r);
                        for (int c = 0; c < cards.length(); c++) {
                            row.put(card(cards.getJSONObject(c), viewer, joiners));
                        }
                        rows.put(row);
                    }
                    page.put(out.put("big_card_infos", rows));
                }
                return AppServer.ok().put("infos", page).put("has_more", offset + page.length() < all.length() ? 1 : 0);
            }
        };
        server.handle("/challenge/get_online_group_info_client_v4", groups);
        server.handle("/challenge/global_get_online_group_info_client_v4", groups);

        server.handle("/sport/join_group_run", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                int groupRunId = request.intParam("group_run_id", 0);
                JSONObject card = challengeCard(challenge, groupRunId);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                if (card == null || now() >= cardEnd(card)) {
                    return AppServer.error(kCodeRefused, "挑战已结束");
                }
                Set<Integer> users = joiners.get(groupRunId);
                if (users == null) {
                    users = new LinkedHashSet<Integer>();
                    joiners.put(groupRunId, users);
                }
                if (users.add(uid)) {
                    List<Integer> his = userChallenges.get(uid);
                    if (his == null) {
                        his = new ArrayList<Integer>();
                        userChallenges.put(uid, his);
                    }
                    his.add(groupRunId);
                }
                return AppServer.ok().put("join_cnt", card.optInt("base_join_cnt") + users.size());
            }
        });

        server.handle("/challenge/get_user_group_run_client", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                List<Integer> his = userChallenges.get(uid);
                List<Integer> latestFirst = his == null ? new ArrayList<Integer>() : new ArrayList<Integer>(his);
                Collections.reverse(latestFirst);
                int offset = Math.max(0, request.intParam("offset", 0));
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                JSONArray items = new JSONArray();
                for (int i = offset; i < latestFirst.size() && items.length() < kPageSize; i++) {
                    JSONObject card = challengeCard(challenge, latestFirst.get(i));
                    long begin = cardBegin(card);
                    long end = cardEnd(card);
                    int distance = runDistance(server, uid, begin, end);
                    boolean done = distance >= card.optInt("aim_distance");
                    items.put(new JSONObject()
                            .put("name", card.optString("card_title"))
                            .put("desc", card.optString("card_desc"))
                            .put("day", format.format(new Date(begin * 1000)) + "-" + format.format(new Date(end * 1000)))
                            .put("status", done ? 3 : 4)
                            .put("reward_desc", done ? card.optString("reward_desc") : "")
                            .put("has_wait_reward", 0)
                            .put("action", card.optString("action")));
                }
                return AppServer.ok().put("items", items).put("has_more", offset + items.length() < latestFirst.size() ? 1 : 0);
            }
        });

        // ---- discovery and banners ----

        server.handle("/yd_discover/get_discover_tab_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                List<JSONObject> items = of(arr(content, "discovery"), null, 0);
                Collections.sort(items, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.optInt("loc") - b.optInt("loc");
                    }
                });
                return AppServer.ok().put("infos", new JSONArray(items));
            }
        });

        server.handle("/banner/get_banner", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject banners = obj(content, "banners");
                JSONArray atLoc = banners.optJSONArray(String.valueOf(request.intParam("loc", 0)));
                return AppServer.ok().put("banners", atLoc == null ? new JSONArray() : atLoc)
                        .put("wh_ratio", banners.optDouble("wh_ratio", 3.0));
            }
        });

        server.handle("/banner/get_web_banner", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                return AppServer.ok().put("infos", arr(content, "web_banners"));
            }
        });

        server.handle("/banner/get_items", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                return AppServer.ok().put("items", arr(content, "items"));
            }
        });

        // ---- fitness plans ----

        server.handle("/fitness/get_fitness_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                JSONObject current = currentPlans.get(uid);
                List<JSONObject> all = new ArrayList<JSONObject>();
                JSONArray plans = arr(fitness, "plans");
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject plan = plans.getJSONObject(i);
                    if (current != null && plan.getInt("fitness_id") == current.getInt("fitness_id")) {
                        all.add(0, planSummary(plan, current));
                    } else {
                        all.add(planSummary(plan, null));
                    }
                }
                return page(all, request.intParam("offset", 0));
            }
        });

        server.handle("/fitness/get_my_fitness_info", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject current = currentPlans.get(request.intParam("user_id", 0));
                List<JSONObject> mine = new ArrayList<JSONObject>();
                if (current != null) {
                    mine.add(planSummary(fitnessPlan(fitness, current.getInt("fitness_id")), current));
                }
                return page(mine, request.intParam("offset", 0));
            }
        });

        server.handle("/fitness/operate_fitness", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                int fitnessId = request.intParam("fitness_id", 0);
                JSONObject plan = fitnessPlan(fitness, fitnessId);
                if (state.user(uid) == null || plan == null) {
                    return AppServer.error(kCodeBadParams, "计划不存在");
                }
                JSONObject current = currentPlans.get(uid);
                String oper = request.param("oper_type");
                if ("join".equals(oper)) {
                    if (current != null && current.getInt("fitness_id") != fitnessId) {
                        return AppServer.error(kCodeHasPlan, "已有训练计划")
                                .put("main_title", fitnessPlan(fitness, current.getInt("fitness_id")).optString("main_title"))
                                .put("fitness_id", current.getInt("fitness_id"));
                    }
                    if (current == null) {
                        long begin = seconds(request.param("begin_time"));
                        begin = dayStart(begin > 0 ? begin : now());
                        long end = seconds(request.param("end_time"));
                        long planEnd = begin + plan.optInt("week_cnt", 1) * 7 * kDayS - 1;
                        currentPlans.put(uid, new JSONObject()
                                .put("user_plan_id", nextUserPlanId[0]++)
                                .put("fitness_id", fitnessId)
                                .put("begin_time", begin)
                                .put("end_time", Math.max(end, planEnd))
                                .put("mark", server.received().size()));
                    }
                } else if ("quit".equals(oper)) {
                    if (current == null || current.getInt("fitness_id") != fitnessId) {
                        return AppServer.error(kCodeBadParams, "没有参加该计划");
                    }
                    currentPlans.remove(uid);
                    Set<Integer> done = doneDays(server, uid, current);
                    current.put("done", new JSONArray(done)).put("quit_time", now());
                    List<JSONObject> past = pastPlans.get(uid);
                    if (past == null) {
                        past = new ArrayList<JSONObject>();
                        pastPlans.put(uid, past);
                    }
                    past.add(current);
                } else {
                    return AppServer.error(kCodeBadParams, "oper_type 错误");
                }
                return AppServer.ok().put("fitness_id", fitnessId).put("main_title", plan.optString("main_title"))
                        .put("cnt", currentPlans.containsKey(uid) ? 1 : 0);
            }
        });

        server.handle("/fitness/get_my_fitness_week_detail", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                JSONObject plan = fitnessPlan(fitness, request.intParam("fitness_id", 0));
                if (plan == null) {
                    return AppServer.error(kCodeBadParams, "计划不存在");
                }
                JSONObject current = currentPlans.get(uid);
                if (current != null && current.getInt("fitness_id") != plan.getInt("fitness_id")) {
                    current = null;
                }
                return weekDetail(plan, current, current == null ? null : doneDays(server, uid, current));
            }
        });

        server.handle("/fitness/get_my_fitness_week_detail_history", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject past = pastPlan(pastPlans, request.intParam("user_id", 0), request.intParam("user_plan_id", 0));
                if (past == null) {
                    return AppServer.error(kCodeBadParams, "计划不存在");
                }
                return weekDetail(fitnessPlan(fitness, past.getInt("fitness_id")), past, doneOf(past));
            }
        });

        server.handle("/fitness/get_my_fitness_day_detail", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                JSONObject plan = fitnessPlan(fitness, request.intParam("fitness_id", 0));
                int dayIndex = request.intParam("day_index", 0);
                JSONObject current = currentPlans.get(uid);
                boolean done = current != null && plan != null && current.getInt("fitness_id") == plan.getInt("fitness_id")
                        && doneDays(server, uid, current).contains(dayIndex);
                return dayDetail(plan, dayIndex, done);
            }
        });

        server.handle("/fitness/get_my_fitness_day_detail_history", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject past = pastPlan(pastPlans, request.intParam("user_id", 0), request.intParam("user_plan_id", 0));
                int dayIndex = request.intParam("day_index", 0);
                if (past == null) {
                    return AppServer.error(kCodeBadParams, "计划不存在");
                }
                return dayDetail(fitnessPlan(fitness, past.getInt("fitness_id")), dayIndex, doneOf(past).contains(dayIndex));
            }
        });

        server.handle("/fitness/get_my_fitness_info_new", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                List<JSONObject> past = pastPlans.get(request.intParam("user_id", 0));
                JSONArray history = new JSONArray();
                for (int i = past == null ? -1 : past.size() - 1; i >= 0; i--) {
                    JSONObject one = past.get(i);
                    JSONObject plan = fitnessPlan(fitness, one.getInt("fitness_id"));
                    history.put(new JSONObject()
                            .put("user_plan_id", one.getInt("user_plan_id"))
                            .put("fitness_id", one.getInt("fitness_id"))
                            .put("main_title", plan.optString("main_title"))
                            .put("begin_time", one.getLong("begin_time"))
                            .put("end_time", one.getLong("end_time"))
                            .put("all_cnt", arr(plan, "days").length())
                            .put("complete", doneOf(one).size()));
                }
                return AppServer.ok().put("fitness_history", history);
            }
        });

        // ---- red packets ----

        server.handle("/sport/draw_new_reward", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                String key = request.intParam("re_type", 0) + "/" + request.intParam("group_run_id", 0);
                // a day-goal packet (re_type 1 of no group run) is drawn once for each the day goals handed out
                Set<String> given = state.givenRewards.get(uid);
                int draws = "1/0".equals(key) ? (given == null ? 0 : given.size()) : 1;
                boolean drawn = false;
                for (int n = 0; n < draws && !drawn; n++) {
                    drawn = ServerState.mark(state.drawnRewards, uid, key + "/" + n);
                }
                if (!drawn) {
                    return AppServer.error(kCodeDrawn, "这个红包已经领过了");
                }
                JSONObject amounts = obj(redPacket, "rewards");
                int reward = amounts.optInt(String.valueOf(request.intParam("re_type", 0)), amounts.optInt("default", 100));
                return AppServer.ok().put("user_id", uid).put("reward", reward)
                        .put("reward_type", reward >= redPacket.optInt("large_reward", 1000) ? 1 : 0)
                        .put("reward_info", arr(redPacket, "tasks"))
                        .put("guide_info", obj(redPacket, "guide_info"));
            }
        });

        server.handle("/sport/draw_share_reward", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                long today = dayStart(now());
                Long last = shareDrawDay.get(uid);
                if (last != null && last == today) {
                    return AppServer.error(kCodeBadParams, "今天的分享红包已经领过了");
                }
                if (request.intParam("operation", 1) != 2) {
                    return AppServer.ok();
                }
                shareDrawDay.put(uid, today);
                return AppServer.ok().put("reward", redPacket.optInt("share_reward", 100))
                        .put("reward_info", arr(redPacket, "tasks"));
            }
        });

        server.handle("/banner/get_receive_reward_tx_ads", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                JSONArray ads = arr(redPacket, "ads");
                if (ads.length() == 0) {
                    return AppServer.error(kCodeRefused, "没有广告");
                }
                Integer turn = adsTurn.get(uid);
                int next = turn == null ? 0 : turn;
                adsTurn.put(uid, next + 1);
                return AppServer.ok().put("info", ads.getJSONObject(next % ads.length()));
            }
        });

        server.handle("/ydguide/check_good_guide", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                JSONObject answer = guideAnswers.get(request.intParam("user_id", 0));
                int version = request.intParam("version", 0);
                int kind = 0;
                if (answer == null || answer.optInt("kind") == 3) {
                    if (request.intParam("reward_tag", 0) == 1) {
                        kind = 1;
                    } else if (answer != null && version > answer.optInt("version")) {
                        kind = 2;
                    }
                }
                return AppServer.ok().put("guide_flag", kind > 0 ? 1 : 0).put("guide_kind", kind > 0 ? kind : 1);
            }
        });

        server.handle("/ydguide/operate_guide", new AppServer.Handler() {
            @Override
            public JSONObject handle(ServerRequest request) throws JSONException {
                int uid = request.intParam("user_id", 0);
                if (state.user(uid) == null) {
                    return AppServer.error(kCodeBadParams, "用户不存在");
                }
                guideAnswers.put(uid, new JSONObject()
                        .put("tag", request.intParam("tag", 0))
                        .put("kind", request.intParam("kind", 0))
                        .put("version", request.intParam("version", 0)));
                return AppServer.ok();
            }
        });
    }

    // ---- circle helpers ----

    private static int likeCount(JSONObject item, String idKey, Map<Integer, Set<Integer>> likes) {
        Set<Integer> liked = likes.get(item.optInt(idKey));
        return item.optInt("base_like_cnt") + (liked == null ? 0 : liked.size());
    }

    /** A topic as the viewer sees it; its author account is made on first use. */
    private static JSONObject topic(JSONObject one, int viewer, AppServer server, Map<String, Integer> authors,
                                    Map<Integer, Set<Integer>> likes) throws JSONException {
        JSONObject author = obj(one, "author");
        String name = author.optString("name", "悦动用户");
        Integer authorId = authors.get(name);
        if (authorId == null) {
            authorId = server.state().createUser(name).id;
            authors.put(name, authorId);
        }
        int topicId = one.getInt("topic_id");
        Set<Integer> liked = likes.get(topicId);
        return copy(one, "topic_id", "title", "text", "images", "video_url", "video_time", "view_count",
                "comment_count", "action", "discuss_url", "circle", "area", "source")
                .put("user", new JSONObject()
                        .put("user_id", authorId)
                        .put("name", name)
                        .put("avatar", author.optString("avatar"))
                        .put("lv", author.optInt("lv"))
                        .put("gender", author.optInt("gender"))
                        .put("follow_status", follows(server, viewer, authorId) ? 1 : 0))
                .put("like_cnt", likeCount(one, "topic_id", likes))
                .put("like_flag", liked != null && liked.contains(viewer) ? 1 : 0);
    }

    /** Whether the last add_follow / cancel_follow the viewer sent about the user was an add. */
    private static boolean follows(AppServer server, int viewer, int user) {
        boolean follows = false;
        for (ServerRequest one : server.received()) {
            if ("/sport/user_follow".equals(one.path) && one.intParam("user_id", -1) == viewer
                    && one.intParam("follow_user_id", -1) == user) {
                if ("add_follow".equals(one.param("oper_type"))) {
                    follows = true;
                } else if ("cancel_follow".equals(one.param("oper_type"))) {
                    follows = false;
                }
            }
        }
        return follows;
    }

    // ---- challenge helpers ----

    private static JSONObject challengeCard(JSONObject challenge, int groupRunId) throws JSONException {
        JSONArray groups = arr(challenge, "groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray rows = groups.getJSONObject(i).optJSONArray("big_card_infos");
            for (int r = 0; rows != null && r < rows.length(); r++) {
                JSONObject card = find(rows.getJSONArray(r), "group_run_id", groupRunId);
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    /** A card's days are counted from today's start: begin_day, end_day (content). */
    private static long cardBegin(JSONObject card) {
        return dayStart(now()) + card.optInt("begin_day") * kDayS;
    }

    private static long cardEnd(JSONObject card) {
        return dayStart(now()) + card.optInt("end_day", 7) * kDayS;
    }

    private static JSONObject card(JSONObject card, int viewer, Map<Integer, Set<Integer>> joiners) throws JSONException {
        Set<Integer> users = joiners.get(card.optInt("group_run_id"));
        long begin = cardBegin(card);
        long end = cardEnd(card);
        long now = now();
        int status;
        if (now >= end) {
            status = 3;
        } else if (now >= begin) {
            status = 2;
        } else {
            status = users != null && users.contains(viewer) ? 1 : 0;
        }
        return copy(card, "card_title", "card_sub_title", "card_desc", "card_sub_desc", "pic_url", "action", "wh_ratio")
                .put("begin_time", begin)
                .put("end_time", end)
                .put("status", status)
                .put("join_cnt", card.optInt("base_join_cnt") + (users == null ? 0 : users.size()));
    }

    /** Metres the user reported (/sport/report_runner_info) for runs whose time lies in [begin, end) (s). */
    private static int runDistance(AppServer server, int uid, long begin, long end) {
        int distance = 0;
        for (ServerRequest one : server.received()) {
            if ("/sport/report_runner_info".equals(one.path) && one.intParam("user_id", -1) == uid) {
                long time = seconds(one.param("time"));
                if (time >= begin && time < end) {
                    distance += one.intParam("distance", 0);
                }
            }
        }
        return distance;
    }

    // ---- fitness helpers ----

    private static JSONObject fitnessPlan(JSONObject fitness, int fitnessId) throws JSONException {
        return find(arr(fitness, "plans"), "fitness_id", fitnessId);
    }

    private static JSONObject pastPlan(Map<Integer, List<JSONObject>> pastPlans, int uid, int userPlanId) throws JSONException {
        List<JSONObject> past = pastPlans.get(uid);
        for (int i = 0; past != null && i < past.size(); i++) {
            if (past.get(i).getInt("user_plan_id") == userPlanId) {
                return past.get(i);
            }
        }
        return null;
    }

    /** A catalogue entry; with the user's plan, its begin_time and end_time. */
    private static JSONObject planSummary(JSONObject plan, JSONObject userPlan) throws JSONException {
        JSONObject out = copy(plan, "fitness_id", "main_title", "plan", "count", "icon_url", "bg_icon_url",
                "plan_info_url", "week_cnt", "week_per_cnt", "btn_normal_color", "btn_press_color")
                .put("all_cnt", arr(plan, "days").length());
        if (userPlan != null) {
            out.put("begin_time", userPlan.getLong("begin_time")).put("end_time", userPlan.getLong("end_time"));
        }
        return out;
    }

    private static JSONObject page(List<JSONObject> all, int offset) throws JSONException {
        offset = Math.max(0, offset);
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.size() && page.length() < kPageSize; i++) {
            page.put(all.get(i));
        }
        return AppServer.ok().put("fitness", page).put("cur_count", page.length())
                .put("has_more", offset + page.length() < all.size() ? 1 : 0);
    }

    /** Day indexes of the user's plan with a training reported after the plan was joined. */
    private static Set<Integer> doneDays(AppServer server, int uid, JSONObject userPlan) throws JSONException {
        Set<Integer> done = new HashSet<Integer>();
        List<ServerRequest> received = server.received();
        for (int i = userPlan.optInt("mark"); i < received.size(); i++) {
            ServerRequest one = received.get(i);
            if ("/fitness/report_fitness".equals(one.path) && one.intParam("user_id", -1) == uid
                    && one.intParam("fitness_id", -1) == userPlan.getInt("fitness_id")) {
                done.add(one.intParam("day_index", 0));
            }
        }
        return done;
    }

    private static Set<Integer> doneOf(JSONObject pastPlan) throws JSONException {
        Set<Integer> done = new HashSet<Integer>();
        JSONArray days = pastPlan.optJSONArray("done");
        for (int i = 0; days != null && i < days.length(); i++) {
            done.add(days.getInt(i));
        }
        return done;
    }

    /**
     * The plan by weeks. Without a user plan the weeks start next Monday (as the app shows a plan
     * not joined yet) and nothing is done or missed.
     */
    private static JSONObject weekDetail(JSONObject plan, JSONObject userPlan, Set<Integer> done) throws JSONException {
        long begin;
        if (userPlan != null) {
            begin = userPlan.getLong("begin_time");
        } else {
            Calendar monday = Calendar.getInstance();
            monday.setTimeInMillis(dayStart(now()) * 1000);
            int weekDay = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;    // Monday 0
            monday.add(Calendar.DAY_OF_MONTH, 7 - weekDay);
            begin = monday.getTimeInMillis() / 1000;
        }
        int weekCnt = plan.optInt("week_cnt", 1);
        long today = dayStart(now());
        JSONArray days = arr(plan, "days");
        JSONArray weeks = new JSONArray();
        int complete = 0;
        int miss = 0;
        for (int w = 1; w <= weekCnt; w++) {
            long weekBegin = begin + (w - 1) * 7 * kDayS;
            JSONArray dayPlans = new JSONArray();
            for (int d = 0; d < days.length(); d++) {
                JSONObject day = days.getJSONObject(d);
                if (day.optInt("week_index", 1) != w) {
                    continue;
                }
                int dayIndex = d + 1;
                long date = weekBegin + (day.optInt("week_day", 1) - 1) * kDayS;
                int status = 0;
                if (userPlan != null && done.contains(dayIndex)) {
                    status = 3;
                    complete++;
                } else if (userPlan != null && date < today) {
                    status = 4;
                    miss++;
                }
                dayPlans.put(new JSONObject()
                        .put("fitness_id", plan.getInt("fitness_id"))
                        .put("week_index", w)
                        .put("week_day", day.optInt("week_day", 1))
                        .put("day_index", dayIndex)
                        .put("day_after", (date - today) / kDayS)
                        .put("day_status", status)
                        .put("aim_distance", day.optInt("aim_distance"))
                        .put("aim_time", day.optInt("aim_time")));
            }
            weeks.put(new JSONObject()
                    .put("week_index", w)
                    .put("week_begin_time", weekBegin)
                    .put("week_end_time", weekBegin + 7 * kDayS - 1)
                    .put("day_plan", dayPlans));
        }
        return AppServer.ok()
                .put("fitness_id", plan.getInt("fitness_id"))
                .put("main_title", plan.optString("main_title"))
                .put("plan", plan.optString("plan"))
                .put("count", plan.optString("count"))
                .put("icon_url", plan.optString("icon_url"))
                .put("plan_info_url", plan.optString("plan_info_url"))
                .put("bg_color", plan.optString("bg_color"))
                .put("week_cnt", weekCnt)
                .put("week_per_cnt", plan.optInt("week_per_cnt"))
                .put("plan_count_week", plan.optInt("week_per_cnt"))
                .put("all_cnt", days.length())
                .put("join", userPlan != null ? 1 : 0)
                .put("begin_time", begin)
                .put("end_time", userPlan != null ? userPlan.getLong("end_time") : begin + weekCnt * 7 * kDayS - 1)
                .put("complete", complete)
                .put("miss", miss)
                .put("week_plan", weeks);
    }

    private static JSONObject dayDetail(JSONObject plan, int dayIndex, boolean done) throws JSONException {
        JSONArray days = plan == null ? new JSONArray() : arr(plan, "days");
        if (dayIndex < 1 || dayIndex > days.length()) {
            return AppServer.error(kCodeBadParams, "没有这一天的训练");
        }
        JSONObject day = days.getJSONObject(dayIndex - 1);
        return AppServer.ok()
                .put("suggest", day.optString("suggest"))
                .put("sport_info", arr(day, "sport_info"))
                .put("desc_info", arr(day, "desc_info"))
                .put("cnt", arr(day, "sport_info").length())
                .put("complete", done ? 1 : 0);
    }

    // ---- shared helpers ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Local midnight of a time (s). */
    private static long dayStart(long seconds) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seconds * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** A time parameter in seconds; values in milliseconds are brought to seconds. */
    private static long seconds(String value) {
        if (value == null) {
            return 0;
        }
        try {
            long time = (long) Double.parseDouble(value.trim());
            return time > 100000000000L ? time / 1000 : time;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject obj(JSONObject from, String key) {
        JSONObject value = from == null ? null : from.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    private static JSONArray arr(JSONObject from, String key) {
        JSONArray value = from == null ? null : from.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                out.put(key, from.get(key));
            }
        }
        return out;
    }

    private static JSONObject find(JSONArray items, String key, int id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject one = items.optJSONObject(i);
            if (one != null && one.optInt(key, Integer.MIN_VALUE) == id) {
                return one;
            }
        }
        return null;
    }

    /** The items whose key equals id, in order (all items for a null key). */
    private static List<JSONObject> of(JSONArray items, String key, int id) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject one = items.optJSONObject(i);
            if (one != null && (key == null || one.optInt(key, Integer.MIN_VALUE) == id)) {
                out.add(one);
            }
        }
        return out;
    }

    private static int count(JSONArray items, String key, int id) throws JSONException {
        return of(items, key, id).size();
    }

    /** The "ui" entry of content.json; empty when there is none. */
    static JSONObject loadContent() {
        return PersonApi.loadContent("ui");
    }
}
