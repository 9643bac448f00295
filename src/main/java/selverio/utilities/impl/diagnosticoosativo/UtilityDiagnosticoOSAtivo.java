/*
 * Builds or rebuilds a warehouse request (PedidoAlmoxarifado) from a diagnosis
 * (DiagnosticoOSAtivo) and attaches it to that diagnosis. The public method copies header data
 * from the diagnosis and its service order. The private helper then walks services, procedures and
 * items, making one request item, each with a single grade, per diagnosis item. The request's
 * quantities are checked by the Spring-managed ServicePedidoAlmoxarifadoImpl before it is set on
 * the diagnosis.
 */
package selverio.utilities.impl.diagnosticoosativo;

import selverio.model.vo.DiagnosticoOSAtivo;
import selverio.model.vo.DiagnosticoOSAtivoItens;
import selverio.model.vo.DiagnosticoOSAtivoServProc;
import selverio.model.vo.DiagnosticoOSAtivoServico;
import selverio.model.vo.GradeItemPedidoAlmoxarifado;
import selverio.model.vo.ItemPedidoAlmoxarifado;
import selverio.model.vo.PedidoAlmoxarifado;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorservice.service.impl.pedidoalmoxarifado.ServicePedidoAlmoxarifadoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class UtilityDiagnosticoOSAtivo {
    
    public void gerarPedidoAlmoxarifado(DiagnosticoOSAtivo vo, Usuario usuario) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        // A flag value of 0 leaves the diagnosis and any request it already holds untouched.
        if (vo.getGerarPedAlmoxarifado().shortValue() == 0) {
            return;
        }
        
        
        // An existing request is reused and updated in place, so its identity is kept across
        // regenerations. A new one is created only when the diagnosis has none.
        PedidoAlmoxarifado ped = vo.getPedidoAlmoxarifado();
        if (ped == null) {
            ped = new PedidoAlmoxarifado();
            ped.setDiagnosticoOS(vo);
        }
        ped.setDataAgendamento(vo.getDataNecessidade());
        ped.setDataEmissao(new Date());
        ped.setDataCadastro(new Date());
        ped.setUsuario(usuario);
        ped.setDiagnosticoOS(vo);
        ped.setEmpresa(vo.getOrdemServico().getEmpresa());
        ped.setObservacao(vo.getObservacao());
        
        // Existing items are dropped before rebuilding, so calling this twice does not duplicate
        // items.
        ped.getItensPedido().clear();
        
        getItensPedido(ped, vo);
        
        ServicePedidoAlmoxarifadoImpl sp = ConfApplicationContext.getBean(ServicePedidoAlmoxarifadoImpl.class);
        // If validation throws, a newly created request is not attached to the diagnosis. A
        // request that was already attached has still been changed in place.
        sp.validQtdPedido(ped);
        
        
        vo.setPedidoAlmoxarifado(ped);
    }

    /**
     * Appends to ped one item per diagnosis item across all services and procedures. For example,
     * two services, each with one procedure of three items, give six request items with one grade
     * each. Both the item and its grade carry the diagnosis item's quantity.
     */
    private void getItensPedido(PedidoAlmoxarifado ped, DiagnosticoOSAtivo vo) {
        for (DiagnosticoOSAtivoServico servico : vo.getServicos()) {
            for (DiagnosticoOSAtivoServProc procedimento : servico.getProcedimentos()) {
                for (DiagnosticoOSAtivoItens iten : procedimento.getItens()) {
                    //itens
                    ItemPedidoAlmoxarifado itAl = new ItemPedidoAlmoxarifado();
                    itAl.setPedidoAlmoxarifado(ped);
                    // The cost center comes from the service order, not from the individual item,
                    // so every item of one request shares it.
                    itAl.setCentroCusto(vo.getOrdemServico().getCentroCusto());
                    itAl.setProduto(iten.getGradeCor().getProdutoGrade().getProduto());                    
                    itAl.setQuantidadeTotal(iten.getQuantidade());
                    
                    // Back-link from the diagnosis item to the request item it produced.
                    iten.setItemPedidoAlmoxarifado(itAl);

                    ped.getItensPedido().add(itAl);
                    //grades
                    GradeItemPedidoAlmoxarifado gr = new GradeItemPedidoAlmoxarifado();
                    gr.setGradeCor(iten.getGradeCor());
                    gr.setItemPedidoAlmoxarifado(itAl);
                    gr.setQuantidade(iten.getQuantidade());

                    itAl.getGradesItensAlmoxarifado().add(gr);
                }
            }
        }
    }
    
}
