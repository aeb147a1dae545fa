/*
 * Branch step with fallback: a(input) names the first branch, and each time a branch's chain
 * throws, a(input, cause, failedName) names the next one. The loop ends at the first success, or
 * when a name has no entry in the map, which throws IllegalArgumentException naming it.
 */
package com.bykv.vk.openvk.preload.a;

import java.util.List;

public abstract class j_2<IN, OUT> extends l<IN, OUT> {

    /**
     * 初始流程
     *
     * @param input
     * @return
     */
    public abstract String a(IN input);

    /**
     * 当前branch流程失败后，需要重试的流程
     *
     * @param input
     * @param cause        失败原因，可能是任意异常
     * @param branchName   失败的流程名称
     * @return 下一个流程名称
     */
    public abstract String a(IN input, Throwable cause, String branchName);


    private String d_5;

    @Override
    public final Object a(com.bykv.vk.openvk.preload.a.b_2<OUT> callback, IN input) throws Throwable {
        new m<>(callback);
        d_5 = a(input);
        l.a_2 spec = a().get(d_5);


        while (spec != null) {
            List<h> chain = spec.a;
            try {
                Object result = c_2.a(chain, ((i) callback).a, this).a(input);

                if (l.a(chain)) {
                    return callback.a((OUT) result);
                }
                return result;
            } catch (i.a_2 e) {
                //执行失败，尝试切换下一个分支
                Throwable cause = e.getCause();
                new m<>(callback);
                d_5 = a(input, cause, d_5);
                spec = a().get(d_5);
            } catch (Throwable e) {
                //执行失败，尝试切换下一个分支
                new m<>(callback);
                d_5 = a(input, e, d_5);
                spec = a().get(d_5);
            }
        }

        throw new IllegalArgumentException("can not found branch，branch name is：" + d_5);
    }

}
