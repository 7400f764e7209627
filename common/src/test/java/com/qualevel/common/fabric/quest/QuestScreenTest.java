/*
 * Opens the quest book by sending OpenQuestsPayload and renders it. It then clicks rows and checks
 * the C2S packets each click sends. Finally it sends SyncStatePayload and checks the statuses
 * drawn after it. The book and state JSON are written with single quotes, and send turns them into
 * one escaped string in the payload's json field. Each click's coordinates match a position
 * asserted in a render line.
 */
package com.qualevel.common.fabric.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonPrimitive;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class QuestScreenTest {

    private static final String NET = "com.qualevel.common.fabric.quest.network.QuestNetwork";
    private static final String STARTER = "{'id':'starter','num':1,'name':'Starter','desc':'First steps','creward':'500 PokeCoins','chains':["
            + "{'id':'c1','name':'Catching','desc':'Catch','quests':["
            + "{'id':'q1','name':'First Catch','obj':'Catch 1 Pokemon','diff':'Easy','diffColor':'#55FF55','target':1,'reward':'100 PokeCoins'},"
            + "{'id':'q2','name':'Collector','obj':'Catch 10 Pokemon','diff':'Normal','target':10,'reward':'5 Ultra Balls'},"
            + "{'id':'q3','name':'Explorer','obj':'Visit 3 biomes','diff':'Hard','target':3,'reward':'Rare Candy'}]}]}";
    private static final String BATTLER = "{'id':'battle','num':2,'name':'Battler','desc':'Win battles','creward':'A trophy','chains':["
            + "{'id':'c2','name':'Trainer','desc':'Defeat trainers','quests':[{'id':'b1','name':'Win One','obj':'Win 1 battle','target':1}]}]}";

    private static String send(String payload, String json) {
        // Quotes are swapped first, then JsonPrimitive escapes the whole text so it nests as a
        // string value.
        return "send " + NET + "." + payload + " {\"json\":" + new JsonPrimitive(json.replace('\'', '"')) + "}";
    }

    private static List<String> sent(List<String> out) {
        return out.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theBookOpensOnTheFocusedQuestStartsAndClaimsQuestsAndCategoriesAndFollowsStateSyncs() throws Exception {
        try (Session s = Session.start()) {
            // The focus b1 belongs to the Battler category, so the screen opens there.
            // claimableCats lists battle, which gives the category its REWARD! line.
            List<String> out = s.run(send("OpenQuestsPayload", "{'categories':[" + STARTER + "," + BATTLER + "],'focus':'b1',"
                    + "'quests':{'q1':{'st':'COMPLETED','p':1},'q2':{'p':4},'q3':{'st':'AVAILABLE'},'b1':{'st':'CLAIMED','p':1}},"
                    + "'claimableCats':['battle']}"), "render target/quest.png");
            // The focus opened the Battler category, done and with its reward to claim.
            assertTrue(out.contains("text 415 110 2. Battler") && out.contains("text 341 120 1/3") && out.contains("text 341 140 1/1  REWARD!"),
                    out::toString);
            // Clicking the category reward sends claim_category with the category id.
            assertEquals(List.of("C2S atlas_quest:claim_category {\"categoryId\":\"battle\"}"), sent(s.run("click 690 150")));

            // This click switches to Starter. q1 is COMPLETED and shows CLAIM. q2 has only p and
            // shows 4/10. q3 is AVAILABLE and shows START.
            out = s.run("click 300 115", "render target/quest.png");
            assertTrue(out.contains("text 694 200 CLAIM") && out.contains("text 656 227 4/10") && out.contains("text 693 256 START"), out::toString);
            assertEquals(List.of("C2S atlas_quest:claim_quest {\"questId\":\"q1\"}"), sent(s.run("click 700 200")));
            // q2's row, which is in progress, sends nothing when clicked.
            assertEquals(List.of(), sent(s.run("click 700 229")));
            assertEquals(List.of("C2S atlas_quest:start_quest {\"questId\":\"q3\"}"), sent(s.run("click 700 257")));

            // After the sync q1 is CLAIMED. q2 moves to 7/10. q3 now carries only p, so its row
            // shows 1/3 instead of START.
            out = s.run(send("SyncStatePayload", "{'quests':{'q1':{'st':'CLAIMED','p':1},'q2':{'p':7},'q3':{'p':1}},'claimedCats':['battle']}"),
                    "render target/quest.png");
            assertTrue(out.contains("text 677 199 CLAIMED") && out.contains("text 656 227 7/10") && out.contains("text 656 255 1/3"), out::toString);
        }
    }
}
