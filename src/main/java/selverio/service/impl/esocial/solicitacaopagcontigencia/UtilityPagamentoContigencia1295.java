/*
 * Creates the eSocial pre-events for a contingency payment request the first time it is processed.
 * geracaoEventoS1295 acts only on a request with no pre-events, then builds and saves a
 * test-production pre-event followed by a production one, both marked as inclusions. Each comes
 * from createNewPreEventoColaborador, which fills in the timestamps, the group head company,
 * automatic generation, a zero rectification flag, the event type found by
 * ConstantsESocial.REGISTRO_1295 and the link back to the request.
 */
package selverio.service.impl.esocial.solicitacaopagcontigencia;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocSolicitacaoPagamentoContigencia;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityPagamentoContigencia1295 {

  public void geracaoEventoS1295(EsocSolicitacaoPagamentoContigencia vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
    // An empty collection triggers generation. Any existing pre-event skips the whole block, and a
    // null collection throws NullPointerException.
    if (vo.getPreEventosEsocial().isEmpty()) {
      EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
      preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
      // Saves the first pre-event before the second is built, so an exception in the second half
      // does not undo this call.
      CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
      preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
      preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
      CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }
  }

  /**
   * The Spring-context ServiceGrupoEmpresaImpl decides the company, and the pre-event gets the
   * result of getEmpresaMatriz instead of the caller's company.
   */
  private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
    return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
  }

  private EsocPreEvento createNewPreEventoColaborador(EsocSolicitacaoPagamentoContigencia vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
    EsocPreEvento pre = new EsocPreEvento();
    pre.setDataCadastro(new Date());
    pre.setDataFimVal(null);
    pre.setEventoProdRestritaProducao(prodEvento);
    // Validity begins at the creation time, and dataFimVal null leaves it open-ended.
    pre.setDataInicioVal(pre.getDataCadastro());
    pre.setDesativarEnvio((short) 0);
    pre.setEmpresa(verificarEmpresaMatriz(empresa));
    pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
    pre.setUsuario(usuario);
    // Both pre-events from this class get a zero rectification flag.
    pre.setEventoRetificacao((short) 0);
    pre.setDescricaoEntidade("Solitacao Pagamento Contigencia");
    // The request must carry an identifier, because toString on a null one throws
    // NullPointerException.
    pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
    pre.setClasseEntidade(vo.getClass().getCanonicalName());
    // Looks the event type up by primary key on every build, which means two lookups per
    // generation.
    pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_1295));
    setOrigem(pre, vo);
    return pre;
  }

  private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
    return ((TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id));
  }

  private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
    // Attaches the request as the pre-event's origin. Any other InterfaceVOEsocial throws
    // ExceptionEsocial with ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL and the object as the
    // argument.
    if (vo instanceof EsocSolicitacaoPagamentoContigencia) {
      preEvento.setEsocPagamentoContigencia((EsocSolicitacaoPagamentoContigencia) vo);
    } else {
      throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }
  }
}
