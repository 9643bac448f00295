/*
 * Lists a person's titles with their balances using native SQL over the SALDO_TITULOS_PROC
 * procedure, joined to TITULO. It can narrow the list by representative, payment method, person
 * and renegotiation. Optional conditions enter the text only when used, and each parameter is
 * bound only when its name is in the final SQL. Rows come back as maps keyed by column name.
 */
package selverio.service.impl.centralcobranca;

import selverio.model.vo.MeioPagamento;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilCentralCobranca {

    public List findTitulosAbertosPessoa(Long idPessoa, Long idRepresentante, Short pagRec, Short filtrarDataVencimento, Date dataVencIni, Date dataVenciFin, Short tipo, Short tituloSubstituidos, Short filtrarMeioPagamento, MeioPagamento meioPagamento) {
        Session s = CoreBdUtil.getInstance().getSession();
        // VALOR_SALDO is the procedure's balance minus the financial discount, with a null
        // discount counted as 0. For example, 100.00 with a 5.00 discount gives 95.00.
        String sql = " SELECT S.ID_TITULO, S.ID_PESSOA, s.DATA_VENCIMENTO, s.VALOR_TITULO, S.VALOR_BAIXA, S.VALOR_SALDO - COALESCE(s.DESCONTO_FINANCEIRO, 0) as VALOR_SALDO, S.NOME, S.NOTA as NR_NOTA, S.DESCONTO_FINANCEIRO, S.NOME_CARTEIRA as CARTEIRA,"
                + " S.VR_JUROS, S.VR_DESCONTO, T.VALOR_DESP_BANC_PAGA, S.VR_MULTA, S.VR_PIS, S.VR_COFINS, S.VR_OPERACAO, S.DIF_DIAS, S.VALOR_JUROS_ATRAS, S.VALOR_DESCONTO_ADIAN, S.VALOR_SALDO_LIQUIDO, "
                + " T.NUM_PARC_TITULO_ESTNOTA, T.NUMERO_PARCELAS, T.DATA_VENCIMENTO_BASE, T.ID_RENEGOCIACAO_TITULOS, "
                + " T.PERC_JUROS_MES, T.PERC_MULTA "
                + " FROM SALDO_TITULOS_PROC(:tipo, :dataPosicaoSaldo, null, " +
                ":idPessoa," + // id da pessoa passado como inicial e final
                ":idPessoa, null, null, " +
                ":dataVencimentoInicial, :dataVencimentoFinal, " +
                " null, null," +
                 "1,1,null,null, :pagRec, :pagRec, null,null,null) S"
                + " INNER JOIN TITULO T ON T.ID_TITULO = S.ID_TITULO";

        // The join and its R.ID_REPRESENTANTE condition are added under the same test, so alias R
        // always exists when it is used.
        if (idRepresentante != null) {
            sql += " INNER JOIN TITULO_REPRESENTANTE R ON R.ID_TITULO = T.ID_TITULO";
        }
        // This condition is always present, so idMeioPagamento is always bound. Any flag other
        // than 1 makes it true whatever the id is.
        sql += " WHERE (:filtrarMeioPagamento <> 1 OR T.ID_MEIO_PAGAMENTO = :idMeioPagamento)";
        if (idPessoa != null) {
            sql += " AND S.ID_PESSOA  = :idPessoa";
        }
        if (idRepresentante != null) {
            sql += " AND R.ID_REPRESENTANTE  = :idRepresentante";
        }
        // tituloSubstituidos, pagRec and filtrarDataVencimento must be non-null, because they are
        // called on or unboxed.
        if (tituloSubstituidos.equals((short) 1)) {
            sql += " AND T.ID_RENEGOCIACAO_TITULOS is not null";
        }

        Query q = s.createSQLQuery(sql);
        q.setShort("tipo", tipo);
        // Balances are taken as of the current moment.
        q.setDate("dataPosicaoSaldo", new Date());
        // The flag is reduced to 1 or 0 with the same isEquals check that decides whether
        // meioPagamento is read.
        q.setShort("filtrarMeioPagamento", ToolMethods.isEquals(filtrarMeioPagamento, (short) 1) ? (short) 1 : (short) 0);
        if (ToolMethods.isEquals(filtrarMeioPagamento, (short) 1)) {
            q.setParameter("idMeioPagamento", meioPagamento.getIdentificador());
        } else {
            q.setParameter("idMeioPagamento", null);
        }
        if (pagRec == 3) {
            q.setParameter("pagRec", null); //Não aplica filtro de recebida / paga
        } else {
            q.setParameter("pagRec", pagRec);
        }

        // Without the due-date filter, both date slots of the procedure receive null.
        if (filtrarDataVencimento.equals((short) 1)) {
            q.setDate("dataVencimentoInicial", dataVencIni);
            q.setDate("dataVencimentoFinal", dataVenciFin);
        } else {
            q.setDate("dataVencimentoInicial", null);
            q.setDate("dataVencimentoFinal", null);
        }
        // idPessoa is bound even when null, because the procedure call always names it. Only the
        // S.ID_PESSOA condition depends on it being set.
        q.setParameter("idPessoa", idPessoa);
        if (idRepresentante != null) {
            q.setLong("idRepresentante", idRepresentante);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }
}
