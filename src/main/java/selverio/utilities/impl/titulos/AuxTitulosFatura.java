/*
 * Creates invoice titles by delegating to AuxTitulos. The payment condition decides whether the
 * mutante or non-mutante installment routine is used. The invoice date serves as every date
 * argument except the registration date, which is now. Each returned title is then linked back to
 * the invoice.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.FaturaTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;

import java.util.Date;
import java.util.List;

class AuxTitulosFatura {

    public List<Titulo> criaTitulos(FaturaTitulos vo, double valorTotal, OpcoesFinanceiras op) throws ExceptionGeracaoTitulos {
        // A missing payment condition fails before any title is built, and the message names the
        // person's identifier and name.
        if (vo.getCondicoesPagamento() == null) {
            throw new ExceptionGeracaoTitulos("Cliente " + vo.getPessoa().getIdentificador() + " - " + vo.getPessoa().getNome() + " sem condições de pagamento informada.");
        }

        List titulos = null;
        // condMutante is a Short, so null or any value other than 1 takes the non-mutante path.
        // Only the mutante path receives the invoice's explicit installments.
        if ((vo.getCondicoesPagamento().getCondMutante() != null) && (vo.getCondicoesPagamento().getCondMutante() == 1)) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(
                    vo.getCondicoesPagamento(),
                    vo.getPessoa(),
                    valorTotal,
                    vo.getPlanoConta(),
                    0.0, vo.getParcelas(), EnumConstPessoa.PESSOA.getEnumId(), vo.getPagRec(),
                    (short) 1, vo.getDataFatura(), "Fatura de títulos", vo.getDataFatura(), vo.getDataFatura(), vo.getDataFatura(), new Date(),
                    vo.getEmpresa(), op, op.getMeioPagamento(), null);
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                    vo.getCondicoesPagamento(),
                    vo.getPessoa(),
                    valorTotal,
                    vo.getPlanoConta(),
                    0.0, EnumConstPessoa.PESSOA.getEnumId(), vo.getPagRec(), (short) 1,
                    vo.getDataFatura(), "Fatura de títulos", vo.getDataFatura(), vo.getDataFatura(), vo.getDataFatura(), new Date(), vo.getEmpresa(),
                    op, op.getMeioPagamento(), null);
        }

        // The list is raw, so each element is cast to Titulo before the back-reference is set.
        for (Object o : titulos) {
            Titulo t = (Titulo) o;
            t.setFaturaTitulos(vo);
        }

        return titulos;
    }
}
