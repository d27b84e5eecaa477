/*
 * Runs a one-operator-at-a-time calculator: press() takes one key character and updates the entry
 * text, an accumulated value and a pending operator, evaluating strictly left to right with no
 * precedence. display() and pending() expose the state as text, and fmt() turns each computed
 * double into a short string, with "Error" marking a division by zero or a non-finite result.
 */
package dev.melmerio.client.os;

import java.math.BigDecimal;
import java.math.MathContext;

/** 计算器的纯逻辑：状态机 + 格式化 + 四则。不碰任何 GUI/MC 类——独立可测。 */
public class CalcLogic {
    private String entry = "0";      // 当前输入/显示
    private double acc = 0;          // 累加器
    private char op = 0;             // 待定运算符
    private boolean fresh = false;   // 下一次数字另起新数
    private boolean error = false;
    private boolean pct = false;     // 百分比结果是尚未用掉的第二个数

    public String display() {
        return entry;
    }

    public String pending() {
        // After "12 +" this returns "12 +"; with no operator pending it is empty.
        return op == 0 ? "" : fmt(acc) + " " + op;
    }

    private double parse() {
        try {
            // Text that does not parse counts as 0.
            return Double.parseDouble(entry);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 浮点数格式化：去掉无意义的长尾（0.30000000000000004 → 0.3）。 */
    static String fmt(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return "Error";
        // Rounds the exact binary value to 10 significant digits: 0.1+0.2 becomes 0.3000000000,
        // then 0.3 after stripping zeros.
        BigDecimal b = new BigDecimal(v).round(new MathContext(10)).stripTrailingZeros();
        String s = b.toPlainString();
        // Past 13 characters it drops to 6 digits and toString, which can use exponent form: 1e20
        // gives 1E+20 instead of a 21-digit plain string.
        if (s.length() > 13) s = new BigDecimal(v).round(new MathContext(6)).stripTrailingZeros().toString();
        return s;
    }

    private void compute() {
        double b = parse();
        double r = switch (op) {
            case '+' -> acc + b;
            case '-' -> acc - b;
            case '*' -> acc * b;
            // Division by zero yields NaN so fmt reports Error.
            case '/' -> b == 0 ? Double.NaN : acc / b;
            default -> b;
        };
        entry = fmt(r);
        if (entry.equals("Error")) {
            error = true;
            op = 0;
        }
        acc = r;
    }

    public void press(char k) {
        // After an error, any key but C first wipes the state and is then handled normally, so
        // typing 5 starts a new number.
        if (error && k != 'C') {
            entry = "0";
            acc = 0;
            op = 0;
            fresh = false;
            error = false;
        }
        if (k >= '0' && k <= '9') {
            if (fresh) {
                entry = "0";
                fresh = false;
            }
            if (entry.equals("0")) entry = String.valueOf(k);
            else if (entry.length() < 12) entry = entry + k;
        } else if (k == '.') {
            if (fresh) {
                entry = "0";
                fresh = false;
            }
            if (!entry.contains(".")) entry = entry + ".";
        } else if (k == 'C') {
            entry = "0";
            acc = 0;
            op = 0;
            fresh = false;
            error = false;
        } else if (k == '<') { // 退格（运算完成后按它无效）
            // fresh is also set right after an operator or percent, so backspace is ignored then
            // too.
            if (fresh) return;
            entry = entry.length() > 1 ? entry.substring(0, entry.length() - 1) : "0";
            // Deleting from "-5" leaves "-", which becomes 0.
            if (entry.equals("-")) entry = "0";
        } else if (k == '~') {
            if (entry.startsWith("-")) entry = entry.substring(1);
            else if (!entry.equals("0")) entry = "-" + entry;
        } else if (k == '%') {
            entry = fmt(parse() / 100.0);
            fresh = true;
            pct = true;
        } else if (k == '+' || k == '-' || k == '*' || k == '/') {
            // Example: 2 + 3 * computes 5 first and leaves "5 *" pending; two operators in a row
            // only swap the operator since fresh is still set, while pct lets a percentage count
            // as a typed second number.
            if (op != 0 && (!fresh || pct)) compute(); // 连环运算：先算上一步
            else if (op == 0) acc = parse();
            pct = false;
            if (error) return;
            op = k;
            fresh = true;
        } else if (k == '=') {
            if (op != 0) {
                compute();
                // On error, compute already cleared op, so pending() stays empty.
                if (!error) op = 0;
                fresh = true;
            }
        }
    }
}
