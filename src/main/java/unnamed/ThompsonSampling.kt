/*
 * Re-ranks a list of recommended games using Thompson sampling over game categories. Callers fill
 * rec_list, the show, click and play package sets, end and the pandora JSON config, then call
 * rerank. rerank merges built-in defaults with pandora and turns the interaction sets into alpha
 * and beta values for each category. When a count threshold is hit, it reorders the positions
 * after end: for each slot it samples a category and swaps in the next game of that category. The
 * results and the is_gamerec and is_rerank flags are reported through the shared returnBean.
 */
package unnamed

import com.meta.home.recommend.bean.ReRankOutputBean
import com.meta.home.recommend.bean.RecommendGamesEntity
import org.json.JSONArray
import org.json.JSONObject

class ThompsonSampling() {
    /**
     * rerank reorders this list in place and hands the same list back as new_rec_lsit.
     */
    var rec_list = mutableListOf<RecommendGamesEntity.DataBeanX.DataBean>()
    /**
     * These hold package names, so each game counts once toward thresholds and parameter updates,
     * however often it was shown, clicked or played.
     */
    var show_list = hashSetOf<String>()
    var click_list = hashSetOf<String>()
    var play_list = hashSetOf<String>()
    /**
     * Index of the last position rerank leaves alone; only end+1 onward is reordered, and
     * rec_list.size - end gives the remaining count.
     */
    var end = 0
    /**
     * JSON object text read by rerank; text that is not a JSON object makes the JSONObject
     * constructor throw JSONException.
     */
    var pandora = ""
    /**
     * Reused across calls; rerank only ever sets its flags to true and never resets them to false.
     */
    var returnBean = ReRankOutputBean()

    override fun toString(): String {
        return "ThompsonSampling(rec_list=${rec_list.size}, \nshow_list=${show_list.size}, \nclick_list=$click_list, \nplay_list=$play_list, \nend=$end, \npandora='$pandora', \nreturnBean=$returnBean)"
    }

    fun rerank(): ReRankOutputBean {
        var category_list = JSONArray()
        var paramA_list = JSONArray()
        var paramB_list = JSONArray()
        //默认参数
        var params_default = JSONObject("{\"categorylist\":[0,1,2,3],\"param_a_list\":[0.01,0.01,0.01,0.01],\"param_b_list\":[1.0,1.0,1.0,1.0]}")
        // Only the three list keys are read from the defaults: four categories, 0 to 3, each
        // starting with alpha 0.01 and beta 1.0.
        var itr = params_default.keys()
        while(itr.hasNext()){
            var key = itr.next().toString()
            if(key == "categorylist")
                category_list = params_default.getJSONArray(key)
            if(key == "param_a_list")
                paramA_list = params_default.getJSONArray(key)
            if(key == "param_b_list")
                paramB_list = params_default.getJSONArray(key)
        }

        //配置参数
        var params = JSONObject(pandora)
        //权重
        var show_weight = 1.0
        var click_weight = 0.5
        var play_weight = 1.0
        //次数阈值
        var needshow_times = 100
        var needclick_times = 3
        var maxclick_times = 10
        var needplay_times = 1
        var maxplay_times = 3
        //更新推荐列表
        var regetMinCnt = 50
        var rerankMinCnt = 50
        // Any recognised key in pandora overrides its default, and unrecognised keys are ignored;
        // rerankcnt sets the rerank window size and regetmincnt sets the refetch threshold.
        itr = params.keys()
        while(itr.hasNext()){
            var key = itr.next().toString()
            if(key == "categorylist")
                category_list = params.getJSONArray(key)
            if(key == "param_a_list")
                paramA_list = params.getJSONArray(key)
            if(key == "param_b_list")
                paramB_list = params.getJSONArray(key)
            if(key == "showweight")
                show_weight = params.getDouble(key)
            if(key == "clickweight")
                click_weight = params.getDouble(key)
            if(key == "playweight")
                play_weight = params.getDouble(key)
            if(key == "needshowtimes")
                needshow_times = params.getInt(key)
            if(key == "needclicktimes")
                needclick_times = params.getInt(key)
            if(key == "maxclicktimes")
                maxclick_times = params.getInt(key)
            if(key == "needplaytimes")
                needplay_times = params.getInt(key)
            if(key == "maxplaytimes")
                maxplay_times = params.getInt(key)
            if(key == "rerankcnt")
                rerankMinCnt = params.getInt(key)
            if(key == "regetmincnt")
                regetMinCnt = params.getInt(key)
        }

        //开始重排
        if(category_list.length()>0 && paramA_list.length()>0 && paramB_list.length()>0){
            val cntRemain = rec_list.size - end
            val cntExp = show_list.size
            val cntPlay = play_list.size
            val cntClick = click_list.size
            val k = category_list.length()
            //不同品类的参数列表
            val paramsA = mutableMapOf<String,Double>()//品类的点击参数列表
            val paramsB = mutableMapOf<String,Double>()//品类的曝光参数列表
            val categoryMap = mutableMapOf<String,String>()//推荐游戏品类字典
            //判断是否需要重排
            if(regetMinCnt > cntRemain)//重新获取推荐列表
                returnBean.is_gamerec = true
            // A rerank fires when the show count is a positive multiple of needshow_times, or when
            // the click or play count is between 1 and its maximum and is a multiple of its step.
            // With the defaults, 200 shows, 3, 6 or 9 clicks, or 1 to 3 plays all trigger it, but
            // 12 clicks do not.
            if((cntExp>0 && (cntExp)%needshow_times == 0) || (cntPlay>0 && cntPlay<=maxplay_times && (cntPlay)%needplay_times == 0) || (cntClick>0 && cntClick<=maxclick_times && (cntClick)%needclick_times == 0)){//进行重排
                returnBean.is_rerank = true
                for (item in rec_list){
                    // Maps each package name to its category text; items with no package name are
                    // skipped, and a repeated package keeps the category of its last item.
                    item.packageName?.let { categoryMap.put(it,item.param1.toString()) }
                }
                for(i in 0..k-1){
                    // Categories, alphas and betas are paired by index, so the three arrays must
                    // line up; keys are the category values as text, so 0 becomes "0".
                    paramsA.set(category_list.get(i).toString(),paramA_list.get(i).toString().toDouble())
                    paramsB.set(category_list.get(i).toString(),paramB_list.get(i).toString().toDouble())
                }
                //更新高曝光品类
                for (i in show_list){
                    if(categoryMap.get(i)!=null && paramsB.get(categoryMap.get(i).toString())!=null){
                        var key = categoryMap.get(i).toString()
                        var nums = paramsB.get(key)?.plus(show_weight)
                        if (nums != null) {
                            //权重更新对应品类的beta参数
                            paramsB.set(key,nums)
                        }
                    }
                }
                //更新高点击率品类
                for (i in click_list){
                    if(categoryMap.get(i)!=null && paramsA.get(categoryMap.get(i).toString())!=null){
                        var key = categoryMap.get(i).toString()
                        val params = paramsA.get(key)?.plus(click_weight)
                        if (params != null) {
                            //权重更新对应品类的alpha参数
                            paramsA.set(key,params)
                        }
                    }
                }
                //更新高播放品类
                for (i in play_list){
                    if(categoryMap.get(i)!=null && paramsA.get(categoryMap.get(i).toString())!=null){
                        var key = categoryMap.get(i).toString()
                        var params = paramsA.get(key)?.plus(play_weight)
                        if (params != null) {
                            //权重更新对应品类的alpha参数
                            paramsA.set(key,params)
                        }
                    }
                }

                //重排
                var start = Math.min(rec_list.size-1,end+rerankMinCnt)
                for (index in end+1..start){
                    // Because this starts at 0.0 and the comparison is strict, category index 0 is
                    // chosen when no sample exceeds 0.
                    var max_sample_value = 0.0
                    var max_category = 0
                    // A new sampler is made for each category in each slot, using that category's
                    // updated alpha and beta.
                    for (i in 0..k-1){
                        val u = BetaSampler() //constructor BetaSampler
                        u.alpha = paramsA.get(category_list.get(i).toString()) as Double//配置参数
                        u.beta = paramsB.get(category_list.get(i).toString()) as Double//配置参数
                        val smp = u.sample()
                        if(smp > max_sample_value){
                            max_sample_value = smp
                            max_category = i
                        }
                    }
                    //交换
                    if(index<=rec_list.size-1){
                        // Takes the first game at or after index whose param1 equals the chosen
                        // category and swaps it into the slot; if no game matches, the slot keeps
                        // its current game.
                        for(j in index..rec_list.size-1){
                            if(category_list.get(max_category).toString() == rec_list[j].param1){
                                val exchange = rec_list[j]
                                rec_list[j] = rec_list[index]
                                rec_list[index] = exchange
                                break
                            }
                        }
                    }
                    // Every slot in the window gets this tag, whether or not a swap happened.
                    rec_list[index].reRankMethod = "thompson"
                }
            }
            // This is the same list object, already reordered in place.
            returnBean.new_rec_lsit = rec_list
            return returnBean
        }
        return returnBean //不进行重排
    }
}
