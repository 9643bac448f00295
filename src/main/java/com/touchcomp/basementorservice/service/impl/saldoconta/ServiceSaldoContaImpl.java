package com.touchcomp.basementorservice.service.impl.saldoconta;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

import selverio.dao.CoreDAOFactory;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.EncerramentoContabil;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;

/**
 * Balances of the accounting accounts of a company group, read through the account balance DAO.
 */
@Service
public class ServiceSaldoContaImpl {

    /**
     * The balance of one account between the dates.
     */
    public SaldoContaContabil findSaldoContaUnica(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String codigoConta,
            Date dataInicial, Date dataFinal, Long idGrupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        // The DAO takes the account code first and the result-centre range after the group, unlike
        // this signature. Keep that mapping when changing either side.
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaUnica(codigoConta, dataInicial, dataFinal, idGrupoEmpresa,
                idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo);
    }

    /**
     * The balance of one account at a closing date, before the closing entries.
     */
    public SaldoContaContabil findSaldoContaUnicaEncerramento(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String codigoConta,
            Date dataEncerramento, Long idGrupoEmpresa, EnumConstantsTipoSaldo tipoSaldo) {
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaUnicaEncerramento(codigoConta, dataEncerramento, idGrupoEmpresa,
                idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo);
    }

    /**
     * The balances of the accounts whose codes fall in the range, between the dates.
     */
    public List<SaldoContaContabil> findSaldosConta(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial,
            String contaFinal, Date dataInicial, Date dataFinal, Long idGrupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao) {
        // Same reordering as findSaldoContaUnica. Here the balance type goes before the return
        // type, the reverse of this method's parameters.
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeral(contaInicial, contaFinal, dataInicial, dataFinal,
                idGrupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRetorno, nivel, ordenacao);
    }

    /**
     * As findSaldosConta; when a closing (encerramento) is given, the balances are those at the
     * final date before its closing entries.
     */
    public List<SaldoContaContabil> findSaldosConta(Long idCentroResultadoInicial, Long idCentroResultadoFinal, String contaInicial,
            String contaFinal, Date dataInicial, Date dataFinal, Long idGrupoEmpresa, EnumConstantsTipoSaldoRetorno tipoSaldoRetorno,
            EnumConstantsTipoSaldo tipoSaldo, EnumConstantsNivelContaRet nivel, EnumConstantsOrdenacao ordenacao, EncerramentoContabil encerramento) {
        // Only whether a closing is given matters; its fields are never read.
        if (encerramento == null) {
            return findSaldosConta(idCentroResultadoInicial, idCentroResultadoFinal, contaInicial, contaFinal, dataInicial, dataFinal, idGrupoEmpresa,
                    tipoSaldoRetorno, tipoSaldo, nivel, ordenacao);
        }
        // dataInicial is not passed on. With a closing, the balances are taken at dataFinal alone.
        return CoreDAOFactory.getInstance().getDAOSaldoConta().findSaldoContaContabilGeralEncerramento(contaInicial, contaFinal, dataFinal,
                idGrupoEmpresa, idCentroResultadoInicial, idCentroResultadoFinal, tipoSaldo, tipoSaldoRetorno, nivel, ordenacao);
    }
}
