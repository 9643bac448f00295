/*
 * Gives every counterpart line of a bank movement a managerial accounting entry. Lines that
 * already have one are left untouched. For the rest, a realized entry of the
 * competence-and-liquidation type is created and attached to the line. It takes the movement's
 * dates and company and the line's debit/credit flag, managerial account and value.
 */
package selverio.utilities.impl.lancamentogerencial;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MovimentoBancario;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;

class AuxMovimentoFinanceiro {

    public void criarLancamentosGerenciasMovFinanceiro(MovimentoBancario movimento){
        for (ContraPartMovimentoBancario c : movimento.getContraPartMovimentoBancario()){
            LancamentoCtbGerencial lancCtbGerencial = c.getLancamentoCtbGerencial();
            // Checking for null keeps the method repeatable: calling it again on the same movement
            // creates no second entry for a line.
            if(c.getLancamentoCtbGerencial() == null){
                lancCtbGerencial =  Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial( 
                		null, 
                		movimento.getDataLancamento() ,    //dataLan 
                		movimento.getDataCompensacao(),    //dataComp 
                        c.getDebCred(),                    //debcred 
                        movimento.getEmpresa(),            //empresa 
                        EnumConstantsMentorSimNao.NAO.getValue(),                //gerado 
                        "Lanc. por Movimento Financeiro.",     //historico 
                        c.getPlanoContaGerencial(),        //conta gerencial
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),   //provRealizado,
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), //tipoLanc,
                        null,
                        c.getValor(),
                        null
                );
                // The new entry is only linked to the counterpart; this method persists nothing.
                c.setLancamentoCtbGerencial(lancCtbGerencial);
            }
        }
    }
    
}
