/*
 * Holds the static checklist data for thirteen items for the mother. It has the same shape as
 * BabyData: a string-keyed map to drawable ids plus the parallel arrays img, name, num and detail,
 * where each index refers to one item. Together the two classes share one numeric key range, "1"
 * to "19".
 */
package help.huhu.hhyy.tool.expect.data;

import help.huhu.hhyy.R;

import java.util.HashMap;

public class MotherData {
    //map映射
    public static HashMap<String, Integer> dataImg = new HashMap<String, Integer>() {
        {
            // Key n matches array index n - 1: "10" gives mother_certificate, which is img[9] and
            // name[9]. The map is built by double-brace initialization, so it is an anonymous
            // HashMap subclass filled once when the class loads.
            put("1", R.drawable.mother_cloth);
            put("2", R.drawable.mother_underwear);
            put("3", R.drawable.mother_hudian);
            put("4", R.drawable.mother_slipper);
            put("5", R.drawable.mother_bra);
            put("6", R.drawable.mother_pad);
            put("7", R.drawable.mother_wash);
            put("8", R.drawable.mother_dinner);
            put("9", R.drawable.mother_food);
            put("10", R.drawable.mother_certificate);
            put("11", R.drawable.mother_money);
            put("12", R.drawable.mother_shufudai);
            put("13", R.drawable.mother_breast);
        }
    };

    /**
     * This order must stay the same as the map and as the other three arrays. Inserting or
     * reordering an entry in only one of them pairs images with the wrong names and details.
     */
    public static int[] img = {R.drawable.mother_cloth, R.drawable.mother_underwear, R.drawable.mother_hudian, R.drawable.mother_slipper,
            R.drawable.mother_bra, R.drawable.mother_pad, R.drawable.mother_wash, R.drawable.mother_dinner, R.drawable.mother_food, R.drawable.mother_certificate,
            R.drawable.mother_money, R.drawable.mother_shufudai, R.drawable.mother_breast};

    public static String[] name = {"开襟外衣", "内裤", "产妇护理垫", "拖鞋", "哺乳文胸", "产妇卫生巾",
            "洗漱用品", "餐具", "红糖、巧克力", "入院证件","银行卡、现金", "束腹带", "防溢乳垫" };

    /**
     * Entries are free display text. Two are not counts at all but notes that the amount depends
     * on the hospital.
     */
    public static String[] num = {"2套", "6条", "10片", "2双", "3件", "25片", "1套", "1套", "若干", "视医院情况而定","视医院情况而定", "1条", "1盒"};

    /**
     * Each string is the explanation for the item at the same index in name.
     */
    public static String[] detail = {
            "天气热时出汗多，要准备棉质、轻薄透气的睡衣；较凉时要准备保暖、开襟外套，方便穿着避免着凉。",
            "产后恶露多，需要随时更换，保持清洁卫生。不一定要买新的，但最好多带几条。",
            "在最初的几天，剖腹产在手术前都要插导尿管，这时可用来隔恶露，保持床单干净。",
            "选择鞋底柔软、防滑的拖鞋;有亲人陪床的话，最好准备双人份。",
            "可以选择前开式或吊带开口式的，方便给宝宝喂奶，准备够住院时替换即可。",
            "产后私处易受细菌感染，一定要保持干爽清洁;选用安全正规的产妇卫生巾，提前到正规商场去购买。",
            "牙刷、梳子、小镜子、脸盆、香皂、洗衣粉若干。毛巾要准备4-6块，分别用于擦洗身体不同部位。",
            "饭盒、筷子、杯子、勺子、还有带弯头的吸管，产后不能起身时，可用吸管喝水、喝汤，很方便。",
            "可提前准备好红糖、巧克力等食品。巧克力可用于生产时增加体力，红糖是产后补血之用。",
            "双方身份证、户口本、产检病历及围产卡、准生证、医保卡、生育保险凭证。",
            "两者都需要准备，一定要带好现金，买点小东西的时候也方便。事先向医院了解清楚支付方式。",
            "束腹带分顺产和剖腹产专用，使用时间也有点不同。如果担心买到不合适，可由医院提供，就是比较贵。",
            "哺乳期使用，控制渗乳、保持干爽，建议使用一次性乳垫，卫生方便。"
    };

}
