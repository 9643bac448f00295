/*
 * Builds an HQL query over ProcessoImportacao from optional filters. Each date flag equal to 1
 * adds a between condition on its own date field, and each non-null status adds an equality
 * condition. The query text is assembled first. Afterwards the same tests decide which parameters
 * to bind, so adding a filter means changing both steps together.
 */
package selverio.dao.impl;

import selverio.model.vo.ProcessoImportacao;
import selverio.model.vo.StatusDocImportacao;
import selverio.model.vo.StatusFinanceiroImportacao;
import selverio.model.vo.StatusFisicoImportacao;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOProcessoImportacao
   extends CoreBaseDAO {

   @Override
   public Class getVOClass() {
      return ProcessoImportacao.class;
   }

   /**
    * The Short flags are unboxed when compared with 1, so callers must pass non-null flags. When
    * several flags are 1, every chosen date must fall within the same dataInicial to dataFinal
    * range.
    */
   public List findProcessoImportacaoPorData(Short filtrarDataEmbarque, Short filtrarDataChegadaPorto, Short filtrarDataFabrica, Short filtrarDataEncerramento, Date dataInicial, Date dataFinal
      , StatusFinanceiroImportacao statusFinanceiro, StatusFisicoImportacao statusFisico, StatusDocImportacao statusDocumentacao) {
      Session s = CoreBdUtil.getInstance().getSession();

      // "where 1 = 1" lets each later condition start with "and", whichever filters are active.
      // With no filters at all, every row is returned.
      String query = " from ProcessoImportacao f where 1 = 1 ";

      if (filtrarDataEmbarque == 1) {
         query += "and f.dataEmbarque between :dataInicial and :dataFinal ";
      }
      if (filtrarDataChegadaPorto == 1) {
         query += "and f.dataChegadaPorto between :dataInicial and :dataFinal ";
      }
      if (filtrarDataFabrica == 1) {
         query += "and f.dataFabrica between :dataInicial and :dataFinal ";
      }
      if (filtrarDataEncerramento == 1) {
         query += "and f.dataEncerramento between :dataInicial and :dataFinal ";
      }
      if (statusFinanceiro != null) {
         query += " and f.statusFinanceiro = :statusFinanceiro ";
      }
      if (statusFisico != null) {
         query += " and f.statusFisico = :statusFisico ";
      }
      if (statusDocumentacao != null) {
         query += " and f.statusDocumentacao = :statusDocumentacao ";
      }

      Query q = s.createQuery(query);

      // Both dates are bound only when a date filter put the date parameters in the query text.
      if (query.contains(":dataInicial")) {
         q.setDate("dataInicial", dataInicial);
         q.setDate("dataFinal", dataFinal);
      }
      
      // Each status is bound under the same guard that added its condition, since binding a
      // parameter absent from the text, or leaving one unbound, makes the query fail.
      if (statusFinanceiro != null) {
         q.setEntity("statusFinanceiro", statusFinanceiro);
      }
      if (statusFisico != null) {
         q.setEntity("statusFisico", statusFisico);
      }
      if (statusDocumentacao != null) {
         q.setEntity("statusDocumentacao", statusDocumentacao);
      }
      
      // Returns the matching entities with no defined order, as the query has no order by clause.
      return q.list();
   }
}
