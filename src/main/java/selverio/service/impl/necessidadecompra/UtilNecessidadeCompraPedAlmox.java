/*
 * Turns warehouse-request attendance items that still need buying into purchase needs for a date
 * range and company. generateNecessidadeRessuprimento loads the items through the DAO,
 * calcularHash groups them into maps under fixed string keys, and buildNecessidadesCompra makes
 * one NecessidadeCompra per group, linked back to every item it covers. Items with the same
 * GradeCor and operation nature share a group only when the separation flag is 0; otherwise each
 * item gets its own need. The keys written by calcularHash must match those read by
 * buildNecessidadesCompra.
 */
package selverio.service.impl.necessidadecompra;

import selverio.model.vo.AtendPedAlmoxItemGradeNecComp;
import selverio.model.vo.AtendPedidoAlmoxItemGrade;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;

class UtilNecessidadeCompraPedAlmox {

    /**
     * The DAO result is a raw list whose elements calcularHash casts to AtendPedidoAlmoxItemGrade.
     */
    public List<NecessidadeCompra> generateNecessidadeRessuprimento(Date dataInicial, Date dataFinal, Usuario usuarioSolicitante, CentroCusto centroCustoCompra, Empresa empresa, Short gerarNecCompraSepPedAlmox, OpcoesCompraSuprimentos op) throws ExceptionService {
        List produtosNecessidades = CoreDAOFactory.getInstance().getDAOPedidoAlmoxarifado().findAtendimentosCompra(dataInicial, dataFinal, empresa);
        List hashGradesProdutos = calcularHash(produtosNecessidades, gerarNecCompraSepPedAlmox);
        return buildNecessidadesCompra(hashGradesProdutos, usuarioSolicitante, centroCustoCompra, empresa, op);
    }

    /**
     * Each group map yields one need, and an empty input gives an empty result. The quantity is
     * the sum of getQuantidadeCotar over the group's items. Each item is wrapped in a link object
     * pointing at the need being built, and the links are attached at the end.
     */
    private List<NecessidadeCompra> buildNecessidadesCompra(List produtosNecessidades, Usuario usuarioSolicitante, CentroCusto centroCustoCompra, Empresa emp, OpcoesCompraSuprimentos op) throws ExceptionService {
        List<NecessidadeCompra> necessidades = new ArrayList<>();
        for (Object ob : produtosNecessidades) {
            HashMap h = (HashMap) ob;
            GradeCor gc = (GradeCor) h.get("gradeCor");
            NaturezaOperacao naturezaOperacao = (NaturezaOperacao) h.get("naturezaOperacao");
            String observacao = (String) h.get("OBSERVACAO");
            String observacaoNecessidadeCompra = (String) h.get("OBSERVACAO_NECESSIDADE_COMPRA");
            Short tipoNecessidade = (Short) h.get("TIPO_NECESSIDADE");
            List<AtendPedidoAlmoxItemGrade> grades = (List) h.get("lista");
            Double qtdTotal = 0d;
            NecessidadeCompra necessidadeCompra = new NecessidadeCompra();
            List gr = new ArrayList<>();
            Date dataMin = null;
            CentroCusto centroCusto = centroCustoCompra;
            for (AtendPedidoAlmoxItemGrade g : grades) {
                qtdTotal += g.getQuantidadeCotar();
                AtendPedAlmoxItemGradeNecComp aux = new AtendPedAlmoxItemGradeNecComp();
                aux.setNecessidadeCompra(necessidadeCompra);
                aux.setAtendPedidoAlmoxItemGrade(g);
                gr.add(aux);
                // Keeps the earliest non-null need date. While dataMin is null any date is taken,
                // so a leading null is replaced by the next date, and a later null never
                // overwrites a set one. Items dated the 10th, then none, then the 5th give the
                // 5th; all null gives null.
                if (dataMin == null || ((g.getDataNecessidade() != null) && (dataMin != null) && (dataMin.after(g.getDataNecessidade())))) {
                    dataMin = g.getDataNecessidade();
                }
                // The cost center from the last grade that has one replaces the parameter, for
                // this group only.
                if (g.getCentroCusto() != null) {
                    centroCusto = g.getCentroCusto();
                }
            }
            if (op != null) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }
            necessidadeCompra.setNaturezaOperacao(naturezaOperacao);
            necessidadeCompra.setCentroCusto(centroCusto);
            necessidadeCompra.setDataCadastro(new Date());
            necessidadeCompra.setEmpresa(emp);
            necessidadeCompra.setGradeCor(gc);
            necessidadeCompra.setDataNecessidade(dataMin);
            necessidadeCompra.setQuantidadeNecessidadeGerada(qtdTotal);
            necessidadeCompra.setQuantidadeNecessidade(qtdTotal);
            necessidadeCompra.setObservacao(observacao);
            // The note taken from the group's first item is appended after the order notes,
            // separated by a space.
            if (observacaoNecessidadeCompra != null && observacaoNecessidadeCompra.length() > 0) {
                necessidadeCompra.setObservacao(necessidadeCompra.getObservacao() + " " + observacaoNecessidadeCompra);
            }
            // The need type defaults to 0 and is replaced by the first item's type when that is
            // set.
            necessidadeCompra.setTipoGeracao((short) 1);
            necessidadeCompra.setTipoNecessidade((short) 0);
            if (tipoNecessidade != null) {
                necessidadeCompra.setTipoNecessidade(tipoNecessidade);
            }
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setAtendPedAlmoxNecCompra(gr);
            necessidades.add(necessidadeCompra);
        }
        return necessidades;

    }

    /**
     * Returns one map per group in first-seen order. The flag is compared with equals, so a null
     * flag throws NullPointerException. Each item scans the existing groups linearly.
     */
    private List calcularHash(List produtosNecessidades, Short gerarNecCompraSepPedAlmox) {
        List<HashMap> hash = new ArrayList<>();
        for (Object o : produtosNecessidades) {
            AtendPedidoAlmoxItemGrade a = (AtendPedidoAlmoxItemGrade) o;
            HashMap h = null;
            buscar:
            {
                if (gerarNecCompraSepPedAlmox.equals((short) 0)) {
                    for (Object ob : hash) {
                        HashMap m = (HashMap) ob;
                        GradeCor gr = (GradeCor) m.get("gradeCor");
                        NaturezaOperacao naturezaOperacao = (NaturezaOperacao) m.get("naturezaOperacao");
                        // A merged item adds its order's note to the group's, joined by " - ". Its
                        // own OBSERVACAO_NECESSIDADE_COMPRA and TIPO_NECESSIDADE are not stored,
                        // so they stay as the first item set them. Breaking the labelled block
                        // stops at the first matching group.
                        if (gr.equals(a.getGradeItemPedAlmox().getGradeCor()) && Objects.equals(naturezaOperacao, naturezaOperacaoAtend(a))) {
                            String observacao = m.get("OBSERVACAO") + " - " + a.getGradeItemPedAlmox().getItemPedidoAlmoxarifado().getObservacao();
                            m.put("OBSERVACAO", observacao.trim());
                            h = m;
                            break buscar;
                        }
                    }
                }
            }
            // A new group is made when the flag is not 0 or no group matched; either way the item
            // then joins the chosen group's list.
            if (h == null) {
                h = new HashMap<>();
                List aux = new ArrayList<>();
                h.put("gradeCor", a.getGradeItemPedAlmox().getGradeCor());
                h.put("naturezaOperacao", naturezaOperacaoAtend(a));
                h.put("lista", aux);
                h.put("OBSERVACAO", a.getGradeItemPedAlmox().getItemPedidoAlmoxarifado().getObservacao());
                h.put("OBSERVACAO_NECESSIDADE_COMPRA", a.getObservacao());
                h.put("TIPO_NECESSIDADE", a.getTipoNecessidade());
                hash.add(h);
            }
            List aux = (List) h.get("lista");
            aux.add(a);
        }
        return hash;
    }

    /**
     * Prefers the nature on the warehouse order and falls back to the purchase-need nature of the
     * product's TipoIemSped. The same result is used as the grouping key and stored in the group,
     * so both calls must agree.
     */
    private NaturezaOperacao naturezaOperacaoAtend(AtendPedidoAlmoxItemGrade a) {
        NaturezaOperacao n = a.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getPedidoAlmoxarifado().getNaturezaOperacao();
        if (n != null) {
            return n;
        }
        return a.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra();
    }
}
