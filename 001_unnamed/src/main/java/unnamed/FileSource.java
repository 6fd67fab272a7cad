package unnamed;

/**
 * A safe's password with its security question: the question (preset index or own text), the
 * answer and its type. The key helpers read the same values as recovery question, type, secret
 * (the answer), hint (the question text) and account.
 */
public class FileSource {
    public String question;
    public String answer;
    public String password;
    public int questionIndex;
    public int answerType;
    public String account;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getRecoveryQuestion() {
        return questionIndex;
    }

    public int getRecoveryType() {
        return answerType;
    }

    public String getRecoverySecret() {
        return answer;
    }

    public String getRecoveryHint() {
        return question;
    }

    public String getRecoveryAccount() {
        return account;
    }
}
