package com.touchcomp.basementorservice.helpers.impl.planoconta;

import org.springframework.stereotype.Component;
import selverio.model.vo.PlanoConta;

/**
 * Questions about an account of the chart of accounts (PlanoConta).
 */
@Component
public class HelperPlanoConta {

    /**
     * An account is analytic (takes entries) when its marca is 1.
     */
    public boolean isAnalitica(PlanoConta planoConta) {
        // A null account, a null marca or any other marca is neither analytic nor synthetic, so
        // both checks can be false.
        return planoConta != null && planoConta.getMarca() != null && planoConta.getMarca().intValue() == 1;
    }

    /**
     * An account is synthetic (groups other accounts) when its marca is 0.
     */
    public boolean isSintetica(PlanoConta planoConta) {
        return planoConta != null && planoConta.getMarca() != null && planoConta.getMarca().intValue() == 0;
    }
}
