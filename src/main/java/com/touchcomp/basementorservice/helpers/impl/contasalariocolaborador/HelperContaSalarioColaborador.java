package com.touchcomp.basementorservice.helpers.impl.contasalariocolaborador;

import java.util.List;
import org.springframework.stereotype.Component;
import selverio.model.vo.ContaSalarioColaborador;

/**
 * Chooses the bank account a collaborator's salary goes to.
 */
@Component
public class HelperContaSalarioColaborador {

    /**
     * The active account marked preferential; else the first active one; null when none is
     * active.
     */
    public ContaSalarioColaborador getContaBancariaAtivaAndPreferencialByPessoa(List<ContaSalarioColaborador> contas) {
        if (contas == null) {
            return null;
        }
        ContaSalarioColaborador primeiraAtiva = null;
        for (ContaSalarioColaborador c : contas) {
            // A null active flag counts as inactive.
            if (c.getAtivo() == null || c.getAtivo() != 1) {
                continue;
            }
            // Preferential counts only on an active account; the first such account in list order
            // wins.
            if (c.getPreferencial() != null && c.getPreferencial() == 1) {
                return c;
            }
            // Keeps the earliest active account as the fallback.
            if (primeiraAtiva == null) {
                primeiraAtiva = c;
            }
        }
        return primeiraAtiva;
    }
}
