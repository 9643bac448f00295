/*
 * Turns the consumption forecast of each PlanejamentoProdSobEnc into purchase needs kept in one
 * need group per planning. gerarNecessidades visits the plannings in list order, gerarNecessidade
 * reuses or builds the planning's group and fills it again from scratch, and
 * criarItemNecessidadeCompraPlanej copies a forecast line's detail rows onto its need. No value is
 * returned; the output is the linked graph of planning, group, needs and items.
 */
package selverio.service.impl.necessidadecompra;

import selverio.model.vo.GrupoNecCompra;
import selverio.model.vo.ItemNecCompraDetalhes;
import selverio.model.vo.ItemPlanejProdSobEncPrevConsProd;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.PlanejProdSobEncPrevConsProd;
import selverio.model.vo.PlanejamentoProdSobEnc;

import java.util.Date;
import java.util.List;

class AuxGerarNecCompraPlanejamentoProdSobEnc {

    public AuxGerarNecCompraPlanejamentoProdSobEnc() {
    }

    void gerarNecessidades(List<PlanejamentoProdSobEnc> planej, OpcoesCompraSuprimentos op) {
        for (PlanejamentoProdSobEnc planejamentoProdSobEnc : planej) {
            gerarNecessidade(planejamentoProdSobEnc, op);
        }
    }

    private void gerarNecessidade(PlanejamentoProdSobEnc planejamentoProdSobEnc, OpcoesCompraSuprimentos op) {
        // A group already on the planning is kept with its first date, company, user and cost
        // center; its needs are cleared below so a rerun replaces them instead of adding copies.
        GrupoNecCompra gr = planejamentoProdSobEnc.getGrupoNecCompra();
        if (gr == null) {
            gr = new GrupoNecCompra();
            gr.setDataCadastro(new Date());
            gr.setEmpresa(planejamentoProdSobEnc.getEmpresa());
            gr.setObservacao(planejamentoProdSobEnc.getObservacao());
            gr.setUsuarioSolicitante(planejamentoProdSobEnc.getUsuarioLibCompras());
            gr.setCentroCusto(planejamentoProdSobEnc.getCentroCustoCompras());
            gr.setTipoNecessidade((short) 0);
            // Storing the new group on the planning is what lets the next run reuse it.
            planejamentoProdSobEnc.setGrupoNecCompra(gr);
        } else {
            gr.getNecessidadesCompra().clear();//-- Limpa as necessidades para gerar novamente
        }
        for (PlanejProdSobEncPrevConsProd pp : planejamentoProdSobEnc.getPrevisaoConsProdutos()) {
            // Lines with a purchase quantity of 0.0 or less, or a send flag other than 1, produce
            // no need.
            if (pp.getQtdCompra() > 0.0 && pp.getEnviarParaCompras() == 1) {
                NecessidadeCompra n = new NecessidadeCompra();
                // If op is null the situation stays unset.
                if (op != null) {
                    n.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
                }
                if (pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped() != null) {
                    n.setNaturezaOperacao(pp.getGradeCor().getProdutoGrade().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
                }
                // Taking these fields from the group keeps them equal across all of its needs.
                n.setCentroCusto(gr.getCentroCusto());
                n.setDataCadastro(gr.getDataCadastro());
                n.setDataNecessidade(planejamentoProdSobEnc.getDataLiberacaoCompras());
                n.setDesativarNecessidade((short) 0);
                n.setEmpresa(gr.getEmpresa());
                n.setEstoque(pp.getQtdeSaldo());
                n.setEstoqueMaximo(pp.getQtdeMax());
                n.setEstoqueMinimo(pp.getQtdeMin());
                n.setEstoqueRessuprimento(pp.getQtdeRessuprimento());
                n.setGradeCor(pp.getGradeCor());
                n.setGrupoNecCompra(gr);
                n.setObservacao(planejamentoProdSobEnc.getObservacao());
                n.setQuantidadeAdicional(0.0);
                n.setQuantidadeComprada(0.0);
                // Needed and generated quantities both equal the forecast purchase quantity, so
                // 8.0 gives 8.0 in each.
                n.setQuantidadeNecessidade(pp.getQtdCompra());
                n.setQuantidadeNecessidadeGerada(pp.getQtdCompra());
                n.setTipoGeracao((short) 1);
                n.setTipoNecessidade(gr.getTipoNecessidade());
                n.setUsuarioSolicitante(gr.getUsuarioSolicitante());

                criarItemNecessidadeCompraPlanej(n, pp);

                gr.getNecessidadesCompra().add(n);
            }
        }
    }

    private void criarItemNecessidadeCompraPlanej(NecessidadeCompra n, PlanejProdSobEncPrevConsProd pp) {
        // One item is made per detail row, copying quantity, reference quantity and dimensions;
        // with no rows the need has no items.
        for (ItemPlanejProdSobEncPrevConsProd i : pp.getItemPlanejProdSobEncPrevConsProd()) {
            ItemNecCompraDetalhes item = new ItemNecCompraDetalhes();
            item.setQuantidade(i.getQuantidade());
            item.setQtdReferencia(i.getQtdReferencia());
            item.setComprimento(i.getComprimento());
            item.setAltura(i.getAltura());
            item.setLargura(i.getLargura());
            item.setVolume(i.getVolume());
            item.setNecessidadeCompra(n);
            n.getItemNecCompraDetalhes().add(item);
        }
    }

}
