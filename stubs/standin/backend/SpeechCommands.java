/*
 * Stand-in for the app's backend servers: the read-aloud, spoken-English and English reading
 * practice commands of homework/api/HomeworkApi. State is seeded from the "speech" section of
 * seed.json: the pages of read-aloud works, the chapters and questions of spoken-English works,
 * textbooks with their chapter trees and practice questions, the speech engine per subject, and
 * classmates' earlier results. Question audio is a tone of the seeded length, stored and served
 * by the server. Pages, answers and training results that the app submits are kept per user and
 * shown by later reads (records, class results, reports, practice lists); a reading of a textbook
 * directory is remembered as the user's selected book. GetUserHomeWorkDetail and SubmitHomeWork
 * of HomeworkCommands are wrapped to add and keep the reading and English parts.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the read-aloud, spoken-English and reading-practice commands from seeded JSON and from
 * in-memory maps keyed "userId|workId" (practice results are keyed "userId|questionId"). The
 * constructor first captures the handlers already registered for GetUserHomeWorkDetail and
 * SubmitHomeWork and only then registers its own under those names, so each wrapper runs the
 * earlier handler and adds to or acts on its result. Submitted pages and answers go into the same
 * maps that the record, statistics, score and practice-list commands later read, and per-user and
 * class views are rebuilt from them on every call. Answer-group ResultIds and practice Ids both
 * come from the single nextId counter, audio URLs are cached per audio id, and an unknown user id
 * falls back to a person found in the read or English result records.
 */
final class SpeechCommands {

    private final BackendServer server;
    private final JSONObject voiceSdk;
    private final JSONObject readWorks;
    private final JSONObject englishWorks;
    private final JSONObject questions;
    private final List<JSONObject> books = new ArrayList<>();
    private final JSONObject chapters;
    /** userId|workId -> {UserId, TrueName, WorkId, State, LastReadDate, Pages {pageId: record}}. */
    private final Map<String, JSONObject> readRecords = new LinkedHashMap<>();
    /** userId|workId -> {UserId, TrueName, WorkId, State, SubmitDate, Questions {questionId: {ResultId, Answers {index: answer}}}}. */
    private final Map<String, JSONObject> englishResults = new LinkedHashMap<>();
    /** userId|questionId -> {index: answer} of the reading practice. */
    private final Map<String, JSONObject> training = new HashMap<>();
    private final Map<String, String> selectedBook = new HashMap<>();
    private final Map<Integer, String> audioUrls = new HashMap<>();
    private final BackendServer.Handler homeworkDetail;
    private final BackendServer.Handler submitHomework;
    private int nextId = 700000;

    SpeechCommands(BackendServer server) {
        this.server = server;
        JSONObject seed = server.seed("speech");
        voiceSdk = object(seed, "voiceSdk");
        readWorks = object(seed, "readWorks");
        englishWorks = object(seed, "englishWorks");
        questions = object(seed, "questions");
        chapters = object(seed, "chapters");
        JSONArray bookList = seed.getJSONArray("books");
        for (int i = 0; bookList != null && i < bookList.size(); i++) {
            books.add(bookList.getJSONObject(i));
        }
        JSONArray records = seed.getJSONArray("readRecords");
        for (int i = 0; records != null && i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            readRecords.put(record.getString("UserId") + "|" + record.getString("WorkId"), record);
        }
        JSONArray results = seed.getJSONArray("englishResults");
        for (int i = 0; results != null && i < results.size(); i++) {
            JSONObject result = results.getJSONObject(i);
            englishResults.put(result.getString("UserId") + "|" + result.getString("WorkId"), result);
        }
        homeworkDetail = server.handler("GetUserHomeWorkDetail");
        submitHomework = server.handler("SubmitHomeWork");
        server.command("GetUserHomeWorkDetail", this::homeworkDetail);
        server.command("SubmitHomeWork", this::submitHomework);
        server.command("GetReadWorkDetailByUserId", this::readRecord);
        server.command("GetReadWorkDetailStatistics", this::readStatistics);
        server.command("GetSubmitHomeWorkListByRead", this::readSubmissions);
        server.command("GetStudentScore4Class", this::englishScores);
        server.command("UpdateUserHomeWork", this::updateUserHomework);
        server.command("GetVoiceSDK", this::voiceSdk);
        server.command("GetSubmitEnglishWorkDetail", this::englishWorkDetail);
        server.command("getQuestionAudioList", this::questionAudios);
        server.command("GetEnglishSumbitWorkQuestionList", this::englishQuestionItems);
        server.command("GetSubmitEnglishWorkResultTextList", this::englishAnswers);
        server.command("GetBookList", this::bookList);
        server.command("GetBookSelected", this::bookSelected);
        server.command("GetBookRootDirectory", this::bookRootDirectory);
        server.command("GetBookChapterListAndQuestionList", this::chapterQuestions);
        server.command("GetEnglishTrainingSumbitQuestionList", this::trainingItems);
        server.command("SubmitEnglishTraining", this::submitTraining);
    }

    // ---- read-aloud --------------------------------------------------------------------------

    /** The homework detail; a read-aloud work gets its pages, quality and sound, and the user's reading so far. */
    private Object homeworkDetail(Call call) throws Exception {
        Object value = homeworkDetail.handle(call);
        JSONObject detail = (JSONObject) value;
        String workId = detail.getString("WorkId");
        JSONObject read = readWorks.getJSONObject(workId);
        if (read != null) {
            JSONObject info = detail.getJSONObject("HomeWorkInfo");
            JSONArray pages = read.getJSONArray("Pages");
            JSONArray answers = new JSONArray();
            for (int i = 0; i < pages.size(); i++) {
                answers.addAll(pages.getJSONArray(i));
            }
            info.put("ReadTextPageArray", pages);
            info.put("Answers", answers);
            info.put("WorkQuality", read.getIntValue("WorkQuality"));
            info.put("showType", read.getIntValue("ShowType"));
            info.put("QuestionCount", pages.size());
            if (read.containsKey("SoundSeconds")) {
                info.put("SoundUrl", audio(Integer.parseInt(workId), read.getIntValue("SoundSeconds")));
            }
            JSONObject record = readRecords.get(detail.getString("UserId") + "|" + workId);
            if (record != null) {
                detail.put("SubmitHomeWorkReadInfo", readView(record, pages.size()));
            }
        }
        return detail;
    }

    /** Stores the answer (HomeworkCommands), then the read page (readInfo) or English answer (englishInfo) it carries. */
    private Object submitHomework(Call call) throws Exception {
        Object id = submitHomework.handle(call);
        JSONObject user = call.server.accounts().byId(call.str("userid"));
        String key = user.getString("UserId") + "|" + call.str("workid");
        if (call.str("readInfo") != null && readWorks.containsKey(call.str("workid"))) {
            JSONObject page = anyCase(JSON.parseObject(call.str("readInfo")));
            JSONObject record = readRecords.computeIfAbsent(key, k -> newRecord(user, call.str("workid")));
            JSONObject stored = new JSONObject(true);
            stored.put("PageId", page.getIntValue("PageId"));
            stored.put("Score", String.valueOf(Math.round(page.getFloatValue("Score"))));
            stored.put("Skilled", Math.round(page.getFloatValue("Skilled")));
            stored.put("Completeness", Math.round(page.getFloatValue("Completeness")));
            stored.put("Time", String.valueOf(page.getIntValue("Time")));
            stored.put("SoundUrl", page.getString("SoundUrl"));
            stored.put("Rank", page.getIntValue("Rank"));
            stored.put("PageText", page.getString("PageText"));
            stored.put("PageTextArray", page.getString("PageTextArray"));
            stored.put("MJson", page.getString("Json"));
            record.getJSONObject("Pages").put(String.valueOf(page.getIntValue("PageId")), stored);
            record.put("LastReadDate", HomeworkCommands.now());
        }
        Object english = Call.get(call.data, "englishInfo");
        if (english != null && englishWorks.containsKey(call.str("workid"))) {
            JSONObject answer = anyCase(english instanceof JSONObject ? (JSONObject) english : JSON.parseObject(english.toString()));
            JSONObject result = englishResults.computeIfAbsent(key, k -> newRecord(user, call.str("workid")));
            storeAnswer(result, answer);
            result.put("SubmitDate", HomeworkCommands.now());
        }
        return id;
    }

    /** {userid (whose), school, workId, userworkid}: the student's reading, page by page. */
    private Object readRecord(Call call) {
        String workId = call.str("workId");
        JSONObject read = readWorks.getJSONObject(workId);
        if (read == null) {
            throw Call.fail(-1, "作业不存在");
        }
        JSONObject record = readRecords.get(call.str("userid") + "|" + workId);
        if (record == null) {
            JSONObject user = person(call.str("userid"));
            record = newRecord(user, workId);
        }
        return readView(record, read.getJSONArray("Pages").size());
    }

    /** {userid, school, workId, classcode}: the class's readers of the work, best first. */
    private Object readStatistics(Call call) {
        String workId = call.str("workId");
        if (!readWorks.containsKey(workId)) {
            throw Call.fail(-1, "作业不存在");
        }
        List<JSONObject> rows = readers(workId);
        int total = 0;
        for (JSONObject row : rows) {
            total += row.getIntValue("Score");
        }
        JSONObject out = new JSONObject(true);
        out.put("ClassUserCount", classSize(call.str("classcode"), rows));
        out.put("SubmitWorkCount", rows.size());
        out.put("AvgScore", rows.isEmpty() ? 0 : total / rows.size());
        out.put("WorkGroupList", rows);
        return out;
    }

    /** {workid, classcode, userid, pagesize, pageindex}: readers that submitted, best first, paged. */
    private Object readSubmissions(Call call) {
        String workId = call.str("workid");
        if (!readWorks.containsKey(workId)) {
            throw Call.fail(-1, "作业不存在");
        }
        return BackendServer.page(readers(workId), call.integer("pageindex", 1), call.integer("pagesize", 15));
    }

    private List<JSONObject> readers(String workId) {
        int pages = readWorks.getJSONObject(workId).getJSONArray("Pages").size();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : readRecords.values()) {
            if (record.getString("WorkId").equals(workId) && !record.getJSONObject("Pages").isEmpty()) {
                JSONObject row = readView(record, pages);
                row.remove("RecordList");
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getIntValue("Score")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("Rank", i + 1);
        }
        return rows;
    }

    /** A reading as CheckDetailStudentInfo: averages over all pages (unread ones count 0). */
    private JSONObject readView(JSONObject record, int pageCount) {
        JSONObject pages = record.getJSONObject("Pages");
        int score = 0;
        int skilled = 0;
        int completeness = 0;
        int time = 0;
        JSONArray states = new JSONArray();
        JSONArray list = new JSONArray();
        for (int i = 0; i < pageCount; i++) {
            JSONObject page = pages.getJSONObject(String.valueOf(i));
            states.add(page == null ? 0 : 1);
            if (page != null) {
                list.add(page);
                score += Integer.parseInt(page.getString("Score"));
                skilled += page.getIntValue("Skilled");
                completeness += page.getIntValue("Completeness");
                time += Integer.parseInt(page.getString("Time"));
            }
        }
        JSONObject view = new JSONObject(true);
        view.put("WorkId", record.getIntValue("WorkId"));
        view.put("UserId", record.getString("UserId"));
        view.put("TrueName", record.getString("TrueName"));
        view.put("Avater", "");
        view.put("LastReadDate", record.getString("LastReadDate"));
        view.put("Score", pageCount == 0 ? 0 : Math.round((float) score / pageCount));
        view.put("Skilled", pageCount == 0 ? 0 : Math.round((float) skilled / pageCount));
        view.put("Completeness", pageCount == 0 ? 0 : Math.round((float) completeness / pageCount));
        view.put("Time", time);
        view.put("UserWorkState", record.getIntValue("State"));
        view.put("UserSumbitStateArray", states);
        view.put("RecordList", list);
        return view;
    }

    /** {userid, classcode, workid, userworkid, userworkState}: the student hands in the work; it must have been done. */
    private Object updateUserHomework(Call call) {
        JSONObject user = person(call.str("userid"));
        String key = user.getString("UserId") + "|" + call.str("workid");
        JSONObject record = readRecords.containsKey(key) ? readRecords.get(key) : englishResults.get(key);
        if (record == null) {
            throw Call.fail(-1, "作业还没有完成，不能提交");
        }
        record.put("State", call.integer("userworkState", 1));
        server.records("UpdateUserHomeWork").add(call.data);
        return "";
    }

    // ---- spoken English ------------------------------------------------------------------------

    /** {subject}: the speech engine used for the subject (1 Chivox, 2 SkEgn). */
    private Object voiceSdk(Call call) {
        JSONObject out = new JSONObject();
        out.put("VoiceSDK", voiceSdk.getIntValue(String.valueOf(call.integer("subject", 0))));
        return out;
    }

    /** {userId, workId, classCode, school, userworkid}: chapters and questions of the work with the student's scores. */
    private Object englishWorkDetail(Call call) {
        String workId = call.str("workId");
        JSONObject work = englishWorks.getJSONObject(workId);
        if (work == null) {
            throw Call.fail(-1, "作业不存在");
        }
        JSONObject user = person(call.str("userId"));
        JSONObject result = englishResults.get(user.getString("UserId") + "|" + workId);
        JSONArray chapterList = new JSONArray();
        int count = 0;
        int complete = 0;
        int sentences = 0;
        float[] sums = new float[4];
        JSONArray chapterSeed = work.getJSONArray("Chapters");
        for (int c = 0; c < chapterSeed.size(); c++) {
            JSONObject chapter = chapterSeed.getJSONObject(c);
            JSONArray questionList = new JSONArray();
            for (Object questionId : chapter.getJSONArray("Questions")) {
                JSONObject question = questions.getJSONObject(questionId.toString());
                JSONObject row = new JSONObject(true);
                row.put("ChapterId", chapter.getIntValue("ChapterId"));
                row.put("ChapterName", chapter.getString("ChapterName"));
                row.put("QuestionId", Integer.parseInt(questionId.toString()));
                row.put("QuestionName", question.getString("QuestionName"));
                row.put("TemplateType", question.getIntValue("TemplateType"));
                row.put("AnswerModelType", question.getIntValue("AnswerModelType"));
                JSONObject done = result == null ? null : result.getJSONObject("Questions").getJSONObject(questionId.toString());
                float[] scores = scores(done);
                int answered = done == null ? 0 : done.getJSONObject("Answers").size();
                boolean completed = answered >= question.getJSONArray("Items").size();
                row.put("ResultId", done == null ? "" : done.getString("ResultId"));
                row.put("TotalScore", Math.round(scores[0]));
                row.put("IsCompleted", completed ? 1 : 0);
                questionList.add(row);
                count++;
                if (question.getIntValue("TemplateType") != 9) {
                    sentences++;
                }
                if (completed) {
                    complete++;
                    for (int i = 0; i < sums.length; i++) {
                        sums[i] += scores[i];
                    }
                }
            }
            JSONObject view = new JSONObject(true);
            view.put("ChapterId", chapter.getString("ChapterId"));
            view.put("ChapterName", chapter.getString("ChapterName"));
            view.put("QuestionList", questionList);
            chapterList.add(view);
        }
        JSONObject out = new JSONObject(true);
        out.put("Description", work.getString("Description"));
        out.put("EditionId", work.getIntValue("EditionId"));
        out.put("EditonName", work.getString("EditonName"));
        out.put("WorkQuality", work.getIntValue("WorkQuality"));
        out.put("UserWorkId", workId + "-" + user.getString("UserId"));
        out.put("QuestionCount", count);
        out.put("CompleteCount", complete);
        out.put("ChapterList", chapterList);
        out.put("TotalScore", complete == 0 ? 0 : Math.round(sums[0] / complete));
        out.put("Fluency", complete == 0 ? 0 : Math.round(sums[1] / complete));
        out.put("Integrity", complete == 0 ? 0 : Math.round(sums[2] / complete));
        out.put("Accuracy", complete == 0 ? 0 : Math.round(sums[0] / complete));
        out.put("Time", Math.round(sums[3]));
        out.put("IsHasSentence", sentences > 0 ? 1 : 0);
        out.put("SubmitDate", result == null ? null : result.getString("SubmitDate"));
        out.put("UserWorkState", result == null ? 0 : result.getIntValue("State"));
        return out;
    }

    /** {score, fluency, integrity} averaged over a question's answers, and their total time. */
    private static float[] scores(JSONObject done) {
        float[] out = new float[4];
        if (done == null || done.getJSONObject("Answers").isEmpty()) {
            return out;
        }
        JSONObject answers = done.getJSONObject("Answers");
        for (String index : answers.keySet()) {
            JSONObject answer = answers.getJSONObject(index);
            out[0] += answer.getFloatValue("TotalScore");
            out[1] += answer.getFloatValue("Fluency");
            out[2] += answer.getFloatValue("Integrity");
            out[3] += answer.getFloatValue("Time");
        }
        for (int i = 0; i < 3; i++) {
            out[i] /= answers.size();
        }
        return out;
    }

    /** {questions "id|id|…"}: the reference audio of each item of those questions. */
    private Object questionAudios(Call call) {
        List<JSONObject> out = new ArrayList<>();
        String ids = call.str("questions");
        for (String id : ids == null ? new String[0] : ids.split("\\|")) {
            JSONObject question = questions.getJSONObject(id.trim());
            if (question != null) {
                for (Object item : question.getJSONArray("Items")) {
                    out.add(audioView(((JSONObject) item).getJSONObject("Audio")));
                }
            }
        }
        return out;
    }

    /** {workId, questionId, englishAnswerModelType}: the items of a question with the session user's answers. */
    private Object englishQuestionItems(Call call) {
        JSONObject user = signedIn(call);
        JSONObject result = englishResults.get(user.getString("UserId") + "|" + call.str("workId"));
        JSONObject done = result == null ? null : result.getJSONObject("Questions").getJSONObject(call.str("questionId"));
        return items(call.str("questionId"), done == null ? null : done.getJSONObject("Answers"));
    }

    /** {userId, workId, resultId}: the student's answers to one question (a classmate's too). */
    private Object englishAnswers(Call call) {
        JSONObject result = englishResults.get(call.str("userId") + "|" + call.str("workId"));
        List<JSONObject> out = new ArrayList<>();
        if (result != null) {
            JSONObject byQuestion = result.getJSONObject("Questions");
            for (String questionId : byQuestion.keySet()) {
                JSONObject done = byQuestion.getJSONObject(questionId);
                if (done.getString("ResultId").equals(call.str("resultId"))) {
                    JSONObject answers = done.getJSONObject("Answers");
                    for (int i = 0; i < 100; i++) {
                        if (answers.containsKey(String.valueOf(i))) {
                            out.add(answerView(answers.getJSONObject(String.valueOf(i))));
                        }
                    }
                }
            }
        }
        return out;
    }

    /** {workId, classcode, type}: the class's scores for an English work, best first. */
    private Object englishScores(Call call) {
        String workId = call.str("workId");
        if (!englishWorks.containsKey(workId)) {
            throw Call.fail(-1, "作业不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject result : englishResults.values()) {
            if (!result.getString("WorkId").equals(workId) || result.getJSONObject("Questions").isEmpty()) {
                continue;
            }
            float total = 0;
            float time = 0;
            String sound = null;
            JSONObject byQuestion = result.getJSONObject("Questions");
            for (String questionId : byQuestion.keySet()) {
                float[] scores = scores(byQuestion.getJSONObject(questionId));
                total += scores[0];
                time += scores[3];
                for (Object answer : byQuestion.getJSONObject(questionId).getJSONObject("Answers").values()) {
                    sound = sound == null ? answerView((JSONObject) answer).getString("SoundUrl") : sound;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("UserId", result.getString("UserId"));
            row.put("TrueName", result.getString("TrueName"));
            row.put("TotalScore", Math.round(total / byQuestion.size()));
            row.put("Time", Math.round(time));
            row.put("SoundUrl", sound);
            out.add(row);
        }
        out.sort(Comparator.comparing((JSONObject r) -> r.getIntValue("TotalScore")).reversed());
        return out;
    }

    // ---- English reading practice ----------------------------------------------------------------

    /** {grade (blank: any), volume (3: all), subject}: the textbooks to pick from. */
    private Object bookList(Call call) {
        String grade = call.str("grade");
        int volume = call.integer("volume", 3);
        int subject = call.integer("subject", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject book : books) {
            if ((grade == null || grade.trim().isEmpty() || grade.equals(book.getString("GradeId")))
                    && (volume == 3 || volume == book.getIntValue("VolumesId"))
                    && subject == book.getIntValue("SubjectId")) {
                out.add(book);
            }
        }
        return out;
    }

    /** {}: the textbook the session user read last ("" before any). */
    private Object bookSelected(Call call) {
        JSONObject user = signedIn(call);
        JSONObject out = new JSONObject();
        out.put("EditionId", selectedBook.getOrDefault(user.getString("UserId"), ""));
        return out;
    }

    /** {editionId}: the textbook and its units; the book becomes the user's selected one. */
    private Object bookRootDirectory(Call call) {
        JSONObject user = signedIn(call);
        String editionId = call.str("editionId");
        JSONObject book = book(editionId);
        JSONObject out = new JSONObject(true);
        if (book == null) {
            out.put("List", new JSONArray());
            return out;
        }
        selectedBook.put(user.getString("UserId"), editionId);
        JSONObject edition = new JSONObject(true);
        edition.put("Id", book.getString("Id"));
        edition.put("Code", book.getString("Code"));
        edition.put("Name", book.getString("Name"));
        edition.put("Pics", book.getString("Pics"));
        out.put("Edition", edition);
        List<JSONObject> list = new ArrayList<>();
        JSONArray units = chapters.getJSONArray(editionId);
        for (int i = 0; units != null && i < units.size(); i++) {
            JSONObject unit = units.getJSONObject(i);
            JSONObject atom = new JSONObject(true);
            atom.put("Id", unit.getString("Id"));
            atom.put("EditionId", editionId);
            atom.put("PId", 0);
            atom.put("Chapter", unit.getString("Chapter"));
            atom.put("Orders", i + 1);
            atom.put("IdLevel", 1);
            atom.put("EditionName", book.getString("Name"));
            list.add(atom);
        }
        out.put("List", list);
        return out;
    }

    /** {editionId, chapterId, subject}: the parts of a unit with their questions. */
    private Object chapterQuestions(Call call) {
        JSONArray units = chapters.getJSONArray(call.str("editionId"));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; units != null && i < units.size(); i++) {
            JSONObject unit = units.getJSONObject(i);
            if (!unit.getString("Id").equals(call.str("chapterId"))) {
                continue;
            }
            JSONArray parts = unit.getJSONArray("Parts");
            for (int p = 0; p < parts.size(); p++) {
                JSONObject part = parts.getJSONObject(p);
                JSONObject atom = new JSONObject(true);
                atom.put("Id", part.getString("Id"));
                atom.put("EditionId", call.str("editionId"));
                atom.put("PId", unit.getString("Id"));
                atom.put("Chapter", part.getString("Chapter"));
                atom.put("Orders", String.valueOf(p + 1));
                atom.put("IdLevel", "2");
                JSONArray answers = new JSONArray();
                for (Object questionId : part.getJSONArray("Questions")) {
                    JSONObject question = questions.getJSONObject(questionId.toString());
                    JSONObject answer = new JSONObject(true);
                    answer.put("Id", questionId.toString());
                    answer.put("ChapterId", part.getString("Id"));
                    answer.put("QId", questionId.toString());
                    answer.put("QuestionName", question.getString("QuestionName"));
                    answer.put("QuestionTemplateType", question.getIntValue("TemplateType"));
                    answers.add(answer);
                }
                atom.put("AnswerList", answers);
                out.add(atom);
            }
        }
        return out;
    }

    /** {userId, questionId, englishAnswerModelType}: the items of a practice question with the user's saved results. */
    private Object trainingItems(Call call) {
        JSONObject user = person(call.str("userId"));
        return items(call.str("questionId"), training.get(user.getString("UserId") + "|" + call.str("questionId")));
    }

    /** {userId, classcode, englishInfo}: keeps one practice result (a new one replaces the item's old one). */
    private Object submitTraining(Call call) {
        JSONObject user = person(call.str("userId"));
        String info = call.str("englishInfo");
        if (info == null || info.trim().isEmpty()) {
            throw Call.fail(-1, "提交内容不能为空");
        }
        JSONObject answer = anyCase(JSON.parseObject(info));
        String questionId = answer.getString("QuestionId");
        if (!questions.containsKey(questionId)) {
            throw Call.fail(-1, "题目不存在");
        }
        answer.put("Id", nextId++);
        answer.put("CreateDate", HomeworkCommands.now());
        training.computeIfAbsent(user.getString("UserId") + "|" + questionId, k -> new JSONObject(true))
                .put(String.valueOf(answer.getIntValue("AnswerIndex")), answer);
        server.records("SubmitEnglishTraining").add(answer);
        return String.valueOf(answer.getIntValue("Id"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The items of a question as EnglishWorkQuestionTextResultInfo, each with its answer if given. */
    private List<JSONObject> items(String questionId, JSONObject answers) {
        JSONObject question = questions.getJSONObject(questionId);
        if (question == null) {
            throw Call.fail(-1, "题目不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = question.getJSONArray("Items");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject view = new JSONObject(true);
            view.put("Title", item.getString("Title"));
            view.put("Text", item.getString("Text"));
            view.put("Analysis", item.getString("Analysis"));
            view.put("UserPic", "");
            JSONArray audios = new JSONArray();
            audios.add(audioView(item.getJSONObject("Audio")));
            view.put("AudioList", audios);
            JSONObject answer = answers == null ? null : answers.getJSONObject(String.valueOf(i));
            view.put("TextResultInfo", answer == null ? null : answerView(answer));
            out.add(view);
        }
        return out;
    }

    /** An answer as the app reads it; a seeded one has its recording ({id, seconds}) made and served. */
    private JSONObject answerView(JSONObject answer) {
        JSONObject view = new JSONObject(true);
        view.putAll(answer);
        JSONObject sound = (JSONObject) view.remove("Sound");
        if (sound != null) {
            view.put("SoundUrl", audioView(sound).getString("AudioUrl"));
        }
        return view;
    }

    private void storeAnswer(JSONObject result, JSONObject answer) {
        String questionId = answer.getString("QuestionId");
        if (!questions.containsKey(questionId)) {
            throw Call.fail(-1, "题目不存在");
        }
        JSONObject done = result.getJSONObject("Questions").getJSONObject(questionId);
        if (done == null) {
            done = new JSONObject(true);
            done.put("ResultId", String.valueOf(nextId++));
            done.put("Answers", new JSONObject(true));
            result.getJSONObject("Questions").put(questionId, done);
        }
        answer.put("ResultId", done.getIntValue("ResultId"));
        answer.put("CreateDate", HomeworkCommands.now());
        done.getJSONObject("Answers").put(String.valueOf(answer.getIntValue("AnswerIndex")), answer);
    }

    private JSONObject newRecord(JSONObject user, String workId) {
        JSONObject record = new JSONObject(true);
        record.put("UserId", user.getString("UserId"));
        record.put("TrueName", user.getString("TrueName"));
        record.put("WorkId", workId);
        record.put("State", 0);
        record.put("Pages", new JSONObject(true));
        record.put("Questions", new JSONObject(true));
        return record;
    }

    /** {AudioId, AudioUrl, AudioTime} of a seeded audio {id, seconds}. */
    private JSONObject audioView(JSONObject audio) {
        JSONObject view = new JSONObject(true);
        view.put("AudioId", audio.getIntValue("id"));
        view.put("AudioUrl", audio(audio.getIntValue("id"), audio.getIntValue("seconds")));
        view.put("AudioTime", audio.getIntValue("seconds"));
        return view;
    }

    /** The URL of a reference recording: a tone of the given length, stored on first use. */
    private String audio(int id, int seconds) {
        return audioUrls.computeIfAbsent(id, k -> {
            try {
                return server.store("speech", "audio-" + id + ".wav", tone(seconds, 330 + id % 7 * 40));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static byte[] tone(int seconds, int hertz) {
        int rate = 16000;
        int samples = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] header = {0x46464952, 36 + samples * 2, 0x45564157, 0x20746d66, 16, 0x00010001, rate, rate * 2, 0x00100002,
                0x61746164, samples * 2};
        for (int value : header) {
            for (int i = 0; i < 4; i++) {
                out.write(value >> (8 * i));
            }
        }
        for (int s = 0; s < samples; s++) {
            short v = (short) (6000 * Math.sin(2 * Math.PI * hertz * s / rate));
            out.write(v & 0xff);
            out.write((v >> 8) & 0xff);
        }
        return out.toByteArray();
    }

    private JSONObject book(String id) {
        for (JSONObject book : books) {
            if (book.getString("Id").equals(id)) {
                return book;
            }
        }
        return null;
    }

    private int classSize(String classCode, List<JSONObject> readers) {
        List<String> ids = new ArrayList<>();
        for (JSONObject user : server.accounts().find(u -> u.getJSONArray("ClassList") != null
                && u.getJSONArray("ClassList").contains(classCode))) {
            ids.add(user.getString("UserId"));
        }
        for (JSONObject reader : readers) {
            if (!ids.contains(reader.getString("UserId"))) {
                ids.add(reader.getString("UserId"));
            }
        }
        return ids.size();
    }

    /** An account, else a classmate known from the seeded results. */
    private JSONObject person(String userId) {
        JSONObject user = server.accounts().byId(userId);
        if (user != null) {
            return user;
        }
        for (Map<String, JSONObject> map : java.util.Arrays.asList(readRecords, englishResults)) {
            for (JSONObject record : map.values()) {
                if (record.getString("UserId").equals(userId)) {
                    return record;
                }
            }
        }
        throw Call.fail(-1, "用户不存在");
    }

    private static JSONObject signedIn(Call call) {
        JSONObject user = call.user();
        if (user == null || "youke".equals(user.getString("kind"))) {
            throw Call.fail(-1, "请先登录");
        }
        return user;
    }

    /** The app writes its models with fastjson's lower-case keys: read them whatever their case. */
    private static JSONObject anyCase(JSONObject object) {
        JSONObject out = new JSONObject(new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER));
        out.putAll(object);
        return out;
    }

    private static JSONObject object(JSONObject seed, String key) {
        JSONObject value = seed.getJSONObject(key);
        return value == null ? new JSONObject(true) : value;
    }
}
