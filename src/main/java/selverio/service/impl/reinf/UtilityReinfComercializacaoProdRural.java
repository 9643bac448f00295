/*
 * Finds a company's own fiscal notes in a period that carry at least one item with a
 * rural-commercialisation CFOP. It then groups those notes by client into ReinfClienteComRural
 * objects, each holding one NotaPropriaComercializacaoRural per note.
 */
package selverio.service.impl.reinf;

import selverio.model.vo.Empresa;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaPropriaComercializacaoRural;
import selverio.model.vo.ReinfClienteComRural;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityReinfComercializacaoProdRural {

    /**
     * Filters on dataEntradaSaida, not on the issue date. A note qualifies through the exists
     * subquery when any of its items has a book-entry CFOP flagged with the value bound to sim.
     * The distinct keyword keeps a note with several such items from appearing twice.
     */
    public List findNotasPropriasAquisicaoRural(Date periodoInicial, Date periodoFinal, Empresa empresa) {
        String hql = " select distinct np "
                + " from NotaFiscalPropria np "
                + " where  np.dataEntradaSaida between :periodoInicial and :periodoFinal "
                + " and  np.empresa = :empresa "
                + " and  np.situacaoDocumento.codigo != 02 "
                + " and  exists ( "
                + "            from ItemNotaFiscalPropria i "
                + "            inner join i.itemNotaLivroFiscal il "
                + "           inner join il.cfop cf "
                + "           where cf.cfopComercializacaoProdRural=:sim "
                + "           and i.notaFiscalPropria = np ) ";
        List notas = CoreBdUtil.getInstance().getSession()
                .createQuery(hql).setShort("sim", (short) 1)
                .setEntity("empresa", empresa)
                .setDate("periodoInicial", periodoInicial)
                .setDate("periodoFinal", periodoFinal).list();
        // A null or empty query result returns a new empty list without grouping.
        if (notas != null && !notas.isEmpty()) {
            return processarNotasProprias(notas);
        }
        return new ArrayList<>();
    }

    /**
     * Groups are created in the order their first note appears. Each later note for the same
     * client is appended to the existing group, so each client ends up in exactly one group.
     */
    private List processarNotasProprias(List notas) {
        List<ReinfClienteComRural> clientes = new ArrayList<>();
        for (Object obj : notas) {
            NotaFiscalPropria nota = (NotaFiscalPropria) obj;
            boolean achou = false;
            // A null CNPJ is skipped. Only 14-character CNPJs are
            // grouped, and the rest are silently left out.
            if (nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj() != null
                    && !nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().isEmpty()
                    && nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().length() == 14) {
                // Matches clients with equals on the client entity, in a linear scan where the
                // first match wins.
                for (ReinfClienteComRural reinf : clientes) {
                    if (reinf.getCliente().equals(nota.getUnidadeFatCliente().getCliente())) {
                        reinf.getNotas().add(new NotaPropriaComercializacaoRural(reinf, nota));
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    ReinfClienteComRural newC = new ReinfClienteComRural(nota.getUnidadeFatCliente().getCliente());
                    newC.getNotas().add(new NotaPropriaComercializacaoRural(newC, nota));
                    clientes.add(newC);
                }
            }
        }
        return clientes;
    }

}
