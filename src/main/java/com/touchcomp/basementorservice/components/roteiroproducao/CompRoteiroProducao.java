package com.touchcomp.basementorservice.components.roteiroproducao;

import selverio.model.vo.FaseProdutiva;
import selverio.model.vo.RoteiroProducao;

/**
 * Questions about a production route (RoteiroProducao).
 */
public class CompRoteiroProducao {

    private CompRoteiroProducao() {
    }

    /**
     * The first phase of an active route, by phase order; null for an inactive route or one
     * without phases.
     */
    public static FaseProdutiva getFirstAtiva(RoteiroProducao roteiro) {
        // Only an active flag of 0 makes a route inactive; a null flag counts as active.
        if (roteiro == null || roteiro.getFasesProdutivas() == null || (roteiro.getAtivo() != null && roteiro.getAtivo() == 0)) {
            return null;
        }
        FaseProdutiva first = null;
        for (FaseProdutiva f : roteiro.getFasesProdutivas()) {
            // With a strict comparison, the first phase met wins a tie. An empty phase list leaves
            // first as null.
            if (first == null || ordem(f) < ordem(first)) {
                first = f;
            }
        }
        return first;
    }

    private static int ordem(FaseProdutiva f) {
        // Phases without an order number sort after all numbered ones.
        return f.getNumeroOrdem() != null ? f.getNumeroOrdem() : Integer.MAX_VALUE;
    }
}
