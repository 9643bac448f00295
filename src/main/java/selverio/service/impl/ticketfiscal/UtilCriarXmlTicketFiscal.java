/*
 * Turns ticket fiscal entities into JDOM element trees, one TicketFiscal element per ticket in the
 * list's order. criarTicketFiscal passes each ticket to the ticket DAO's lock with LockMode.NONE
 * and then to criarXmlTicketFiscal. That method walks the ticket's associations by calling one
 * builder per entity. Several builders are shared, so Pessoa, Endereco, TransportadorAgregado and
 * ObservacaoNatOp have the same shape wherever they appear. Child order inside each element
 * follows the order of the addContent calls. Optional values are guarded and left out when null or
 * empty. Values turned into text with toString, or reached through a chain of getters, are not
 * checked, so a null there throws NullPointerException.
 */
package selverio.service.impl.ticketfiscal;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.model.vo.Cliente;
import selverio.model.vo.Complemento;
import selverio.model.vo.ConjuntoTranspVeiculo;
import selverio.model.vo.ConjuntoTransportador;
import selverio.model.vo.Endereco;
import selverio.model.vo.Equipamento;
import selverio.model.vo.Fabricante;
import selverio.model.vo.GradeItemTicketFiscal;
import selverio.model.vo.Motorista;
import selverio.model.vo.NaturezaOperacaoTicketFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObsTicketFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TicketFiscal;
import selverio.model.vo.TipoEquipamento;
import selverio.model.vo.TransportadorAgregado;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Veiculo;
import selverio.tools.ClearUtil;

import org.hibernate.LockMode;
import org.jdom2.Element;

class UtilCriarXmlTicketFiscal {

    List criarTicketFiscal(List<TicketFiscal> ticketFiscal) throws ExceptionDatabase {
        List lista = new ArrayList();
        for (TicketFiscal t : ticketFiscal) {
            // The lock call comes before any of the ticket's associations are read. An
            // ExceptionDatabase from it stops the whole loop, and the elements already built for
            // earlier tickets are discarded.
            CoreDAOFactory.getInstance().getDAOTicketFiscal().lock(t, LockMode.NONE);
            lista.add(criarXmlTicketFiscal(t));
        }
        return lista;
    }

    /**
     * The return type is Object, but the value is always the TicketFiscal Element. Flags, dates,
     * number and weights go through toString, so each must be non-null. The conjunto
     * transportador, transportador agregado, driver CPF and free-text observations are the
     * guarded, optional parts.
     */
    private Object criarXmlTicketFiscal(TicketFiscal t) {
        Element ticketFiscal = new Element("TicketFiscal");

        ticketFiscal.addContent(new Element("Fechado").setText(t.getFechado().toString()));
        ticketFiscal.addContent(new Element("Cancelar").setText(t.getCancelar().toString()));

        ticketFiscal.addContent(criarXmlNaturezaOperacaoTicket(t.getNaturezaTicket()));
        ticketFiscal.addContent(new Element("DataAbertura").setText(t.getDataAbertura().toString()));
        ticketFiscal.addContent(new Element("DataFechamento").setText(t.getDataFechamento().toString()));
        ticketFiscal.addContent(new Element("Numero").setText(t.getNumero().toString()));
        ticketFiscal.addContent(new Element("Serie").setText(t.getSerie()));
        ticketFiscal.addContent(criarXmlCliente(t.getCliente()));
        if (t.getConjuntoTransportador() != null) {
            ticketFiscal.addContent(criarXmlConjuntoTransportador(t.getConjuntoTransportador()));
        }
        ticketFiscal.addContent(new Element("Placa").setText(t.getPlaca()));
        if (t.getTransportadorAgregado() != null) {
            ticketFiscal.addContent(criarXmlTransportadorAgregado(t.getTransportadorAgregado()));
        }
        ticketFiscal.addContent(new Element("Motorista").setText(t.getNomeMotorista()));
        // The CPF is trimmed before the length test, so a CPF made only of spaces is left out.
        // Observacoes below is tested without trimming, so spaces alone still produce
        // OutrasObservacoes.
        if (t.getCpfMotorista() != null && t.getCpfMotorista().trim().length() > 0) {
            ticketFiscal.addContent(new Element("CpfMotorista").setText(t.getCpfMotorista()));
        }
        ticketFiscal.addContent(new Element("InfPesoVeiculo").setText(t.getInformarPesoVeicManual().toString()));
        ticketFiscal.addContent(new Element("PesoVeiculo").setText(t.getPesoVeiculo().toString()));
        ticketFiscal.addContent(new Element("InfPesoTotal").setText(t.getInformarPesoManual().toString()));
        ticketFiscal.addContent(new Element("PesoTotal").setText(t.getPesoTotal().toString()));
        ticketFiscal.addContent(criarXmlProduto(t.getProduto()));
        // criarXmlGrade returns a list, and addContent with a collection adds each Grade directly
        // under TicketFiscal with no wrapper. For example, two grade items give two sibling Grade
        // elements between Produto and ObsTicketFiscal.
        ticketFiscal.addContent(criarXmlGrade(t.getGrade()));
        ticketFiscal.addContent(criarXmlObservacoes(t.getObsTicket()));
        if (t.getObservacoes() != null && t.getObservacoes().length() > 0) {
            ticketFiscal.addContent(new Element("OutrasObservacoes").setText(t.getObservacoes()));
        }
        return ticketFiscal;
    }

    /**
     * Only the billing observation is optional here. MovEstoqueNatOp goes through toString, so the
     * stock flag must be set.
     */
    private Element criarXmlNaturezaOperacaoTicket(NaturezaOperacaoTicketFiscal t) {
        Element naturezaOperacaoTicketFiscal = new Element("NaturezaOperacaoTicketFiscal");
        naturezaOperacaoTicketFiscal.addContent(new Element("DescricaoNatOp").setText(t.getDescricao()));
        naturezaOperacaoTicketFiscal.addContent(new Element("SerieNatOp").setText(t.getSerie()));
        naturezaOperacaoTicketFiscal.addContent(new Element("MovEstoqueNatOp").setText(t.getMvEstoque().toString()));
        if (t.getObsFaturamento() != null) {
            naturezaOperacaoTicketFiscal.addContent(criarXmlNaturezaOperacaoTicketObs(t.getObsFaturamento()));
        }
        return naturezaOperacaoTicketFiscal;
    }

    /**
     * Shared by the nature of operation and by each ticket observation, so both nest the same
     * ObservacaoNatOp shape with name and text.
     */
    private Element criarXmlNaturezaOperacaoTicketObs(ObsFaturamento t) {

        Element observacaoNatOp = new Element("ObservacaoNatOp");
        observacaoNatOp.addContent(new Element("DescricaoObsNatOp").setText(t.getNome()));
        observacaoNatOp.addContent(new Element("ObservacaoObsNatOp").setText(t.getObservacao()));
        return observacaoNatOp;
    }

    /**
     * Category and representative are both reached through the client's faturamento, so the client
     * must have one that holds a category and a representative. The representative's own Pessoa is
     * nested inside Representante, not beside the client's.
     */
    private Element criarXmlCliente(Cliente t) {
        Element cliente = new Element("Cliente");
        cliente.addContent(criarXmlPessoa(t.getPessoa()));
        cliente.addContent(new Element("CategoriaPessoa").setText(t.getFaturamento().getCategoriaPessoa().getDescricao()));
        cliente.addContent(criarXmlRepresentante(t.getFaturamento().getRepresentante()));
        cliente.addContent(criarXmlUnidadeFatClientes(t.getUnidadeFatClientes()));
        return cliente;
    }

    /**
     * Shared by clients, representatives, carriers and drivers. Fantasy name and contact appear
     * only when non-empty, while endereco and complemento are always built and so must be present.
     */
    private Element criarXmlPessoa(Pessoa t) {
        Element pessoa = new Element("Pessoa");
        pessoa.addContent(new Element("Nome").setText(t.getNome()));
        if (t.getNomeFantasia() != null && t.getNomeFantasia().length() > 0) {
            pessoa.addContent(new Element("NomeFantasia").setText(t.getNomeFantasia()));
        }
        if (t.getPessoaContato() != null && t.getPessoaContato().length() > 0) {
            pessoa.addContent(new Element("Contato").setText(t.getPessoaContato()));
        }
        pessoa.addContent(criarXmlEndereco(t.getEndereco()));
        pessoa.addContent(criarXmlComplemento(t.getComplemento()));
        return pessoa;
    }

    private Element criarXmlEndereco(Endereco t) {
        Element endereco = new Element("Endereco");
        endereco.addContent(new Element("Cep").setText(t.getCep()));
        endereco.addContent(new Element("Logradouro").setText(t.getLogradouro()));
        endereco.addContent(new Element("Numero").setText(t.getNumero()));
        endereco.addContent(new Element("Bairro").setText(t.getBairro()));
        if (t.getComplemento() != null && t.getComplemento().length() > 0) {
            endereco.addContent(new Element("Complemento").setText(t.getComplemento()));
        }
        // The municipality is written as the city's codIbge value, so every address, including
        // each billing unit's, needs a city.
        endereco.addContent(new Element("CodigoMunicipio").setText(t.getCidade().getCodIbge()));
        return endereco;
    }

    private Element criarXmlComplemento(Complemento t) {

        Element complemento = new Element("Complemento");
        // The phone is tested after trim, so a blank phone is omitted. CpfCnpj and InscrEstadual
        // are always written, after passing through ClearUtil.refina.
        if (t.getFone1() != null && t.getFone1().trim().length() > 0) {
            complemento.addContent(new Element("Fone").setText(t.getFone1()));
        }
        complemento.addContent(new Element("CpfCnpj").setText(ClearUtil.refina(t.getCnpj())));
        complemento.addContent(new Element("InscrEstadual").setText(ClearUtil.refina(t.getInscEst())));
        return complemento;
    }

    private Element criarXmlRepresentante(Representante t) {
        Element representante = new Element("Representante");
        representante.addContent(criarXmlPessoa(t.getPessoa()));
        representante.addContent(new Element("ClassificacaoRepresentante").setText(t.getClassificacaoRepresentantes().getDescricao()));
        return representante;
    }

    /**
     * Produces a single UnidadeFatCliente wrapper holding one UnidadeCliente per unit, in list
     * order. An empty list gives an empty wrapper, and a null list throws when the loop starts.
     */
    private Element criarXmlUnidadeFatClientes(List<UnidadeFatCliente> t) {
        List<Element> listUnidadeFatCliente = new ArrayList<Element>();
        Element unidadeFatCliente = new Element("UnidadeFatCliente");
        Element unidadeCliente;
        for (UnidadeFatCliente u : t) {
            unidadeCliente = new Element("UnidadeCliente");
            unidadeCliente.addContent(new Element("Descricao").setText(u.getDescricao()));
            unidadeCliente.addContent(new Element("InscrEstadual").setText(u.getInscricaoEstadual()));
            unidadeCliente.addContent(criarXmlEndereco(u.getEndereco()));
            listUnidadeFatCliente.add(unidadeCliente);
        }
        unidadeFatCliente.addContent(listUnidadeFatCliente);
        return unidadeFatCliente;
    }

    /**
     * The nested TransportadorAgregado uses the same builder as the ticket's own, so a ticket with
     * both carries two elements of that name at different depths. Here only DataFinal is optional.
     */
    private Element criarXmlConjuntoTransportador(ConjuntoTransportador t) {
        Element conjuntoTransportador = new Element("ConjuntoTransportador");
        conjuntoTransportador.addContent(criarXmlTransportadorAgregado(t.getTransportadorAgregado()));
        conjuntoTransportador.addContent(new Element("DataInicial").setText(t.getDataInicial().toString()));
        if (t.getDataFinal() != null) {
            conjuntoTransportador.addContent(new Element("DataFinal").setText(t.getDataFinal().toString()));
        }
        conjuntoTransportador.addContent(criarXmlMotorista(t.getMotorista()));
        conjuntoTransportador.addContent(criarXmlConjuntoTranspVeiculo(t.getConjuntoTranspVeiculo()));
        return conjuntoTransportador;
    }

    /**
     * Rntrc is always written; Ciot and Observacao are written only when non-empty. DataContrato
     * and the owner type go through toString and must be set.
     */
    private Element criarXmlTransportadorAgregado(TransportadorAgregado t) {
        Element transportadorAgregado = new Element("TransportadorAgregado");
        transportadorAgregado.addContent(criarXmlPessoa(t.getPessoa()));
        transportadorAgregado.addContent(new Element("Rntrc").setText(t.getRntrc()));
        if (t.getCiot() != null && t.getCiot().length() > 0) {
            transportadorAgregado.addContent(new Element("Ciot").setText(t.getCiot()));
        }
        if (t.getObservacao() != null && t.getObservacao().length() > 0) {
            transportadorAgregado.addContent(new Element("Observacao").setText(t.getObservacao()));
        }
        transportadorAgregado.addContent(new Element("DataContrato").setText(t.getDataContrato().toString()));
        transportadorAgregado.addContent(new Element("TipoTranspAgregado").setText(t.getTipoPropTranspAgreg().toString()));
        return transportadorAgregado;
    }

    /**
     * The CNH fields are written under generic names (Numero, DataEmissao, Uf, NumeroRegistro,
     * DataVencimento, Categoria) inside Motorista. The ASO due date is the only optional field.
     */
    private Element criarXmlMotorista(Motorista t) {
        Element motorista = new Element("Motorista");
        motorista.addContent(criarXmlPessoa(t.getPessoa()));
        motorista.addContent(new Element("TipoSanguineo").setText(t.getTipoSanguineo()));
        if (t.getDataVencimentoASO() != null) {
            motorista.addContent(new Element("DataVencimentoAso").setText(t.getDataVencimentoASO().toString()));
        }
        motorista.addContent(new Element("MotoristaProprio").setText(t.getMotoristaProprio().toString()));
        motorista.addContent(new Element("Numero").setText(t.getNumeroCNH()));
        motorista.addContent(new Element("DataEmissao").setText(t.getDataEmissaoCNH().toString()));
        motorista.addContent(new Element("Uf").setText(t.getUnidadeFederativaCNH().getSigla()));
        motorista.addContent(new Element("NumeroRegistro").setText(t.getNumeroRegistroCNH()));
        motorista.addContent(new Element("DataVencimento").setText(t.getDataVencimentoCNH().toString()));
        motorista.addContent(new Element("Categoria").setText(t.getCategoriaCNH()));
        return motorista;
    }

    /**
     * Uses the same wrapper pattern as the billing units: one ConjuntoVeiculo per entry under a
     * single ConjuntoTranspVeiculo, in list order. PlacaPrincipal is the entry's value turned to
     * text with toString.
     */
    private Element criarXmlConjuntoTranspVeiculo(List<ConjuntoTranspVeiculo> t) {
        List<Element> listconjuntoTranspVeiculo = new ArrayList<Element>();
        Element conjuntoTranspVeiculo = new Element("ConjuntoTranspVeiculo");
        Element conjuntoVeiculo;
        for (ConjuntoTranspVeiculo u : t) {
            conjuntoVeiculo = new Element("ConjuntoVeiculo");
            conjuntoVeiculo.addContent(new Element("PlacaPrincipal").setText(u.getPlacaPrincipal().toString()));
            conjuntoVeiculo.addContent(criarXmlVeiculo(u.getVeiculo()));
            listconjuntoTranspVeiculo.add(conjuntoVeiculo);
        }
        conjuntoTranspVeiculo.addContent(listconjuntoTranspVeiculo);
        return conjuntoTranspVeiculo;
    }

    /**
     * No vehicle field is guarded. Every nested lookup must be non-null: dia revisao, tipo veiculo
     * with its tipoVeiculoCte, rodado, carroceria and licensing UF. So must every numeric value
     * read with toString, such as peso, eixos, capacities and odometer.
     */
    private Element criarXmlVeiculo(Veiculo t) {
        Element veiculo = new Element("Veiculo");
        veiculo.addContent(criarXmlEquipamento(t.getEquipamento()));
        veiculo.addContent(criarXmlFabricante(t.getFabricante()));
        veiculo.addContent(new Element("DiaRevisao").setText(t.getDiaRevisao().getDescricao()));
        veiculo.addContent(new Element("TipoVeiculo").setText(t.getTipoVeiculo().getTipoVeiculoCte().getCodigo()));
        veiculo.addContent(new Element("TipoRodado").setText(t.getTipoRodadoVeiculo().getCodigo()));
        veiculo.addContent(new Element("TipoCarroceria").setText(t.getTipoCarroceriaVeiculo().getCodigo()));
        veiculo.addContent(new Element("Uf").setText(t.getUfLicenciamento().getSigla()));
        veiculo.addContent(new Element("Placa").setText(t.getPlaca()));
        veiculo.addContent(new Element("NumeroRenavan").setText(t.getNumeroRenavan()));
        veiculo.addContent(new Element("NumeroDocumento").setText(t.getNumeroDocumento()));
        veiculo.addContent(new Element("EspecieTipo").setText(t.getEspecieTipo()));
        veiculo.addContent(new Element("Combustivel").setText(t.getCombustivel()));
        veiculo.addContent(new Element("MarcaModelo").setText(t.getMarcaModelo()));
        veiculo.addContent(new Element("PesoTara").setText(t.getPeso().toString()));
        veiculo.addContent(new Element("AnoFabricacao").setText(t.getAnoFabricacao()));
        veiculo.addContent(new Element("AnoModelo").setText(t.getAnoModelo()));
        veiculo.addContent(new Element("CapPotCil").setText(t.getCapPotCil()));
        veiculo.addContent(new Element("Categoria").setText(t.getCategoria()));
        veiculo.addContent(new Element("CorPredominante").setText(t.getCorPredominante()));
        veiculo.addContent(new Element("NumeroEixos").setText(t.getNumeroEixos().toString()));
        veiculo.addContent(new Element("CapVolM3").setText(t.getCapVolumetricaTransportada().toString()));
        veiculo.addContent(new Element("CapCargaKg").setText(t.getCapPesoTransportada().toString()));
        veiculo.addContent(new Element("NumeroOdometro").setText(t.getNumeroOdometro().toString()));
        return veiculo;
    }

    /**
     * CodigoEquipamento is the equipment's codigo as text, and Descricao takes its nome. The type
     * is nested as its own element.
     */
    private Element criarXmlEquipamento(Equipamento t) {
        Element equipamento = new Element("Equipamento");
        equipamento.addContent(new Element("CodigoEquipamento").setText(t.getCodigo().toString()));
        equipamento.addContent(criarXmlTipoEquipamento(t.getTipoEquipamento()));
        equipamento.addContent(new Element("Descricao").setText(t.getNome()));
        equipamento.addContent(new Element("NumeroChassis").setText(t.getNumeroChassis()));
        equipamento.addContent(new Element("Modelo").setText(t.getModelo()));
        return equipamento;
    }

    private Element criarXmlTipoEquipamento(TipoEquipamento t) {
        Element tipoEquipamento = new Element("TipoEquipamento");
        tipoEquipamento.addContent(new Element("Nome").setText(t.getNome()));
        return tipoEquipamento;
    }

    private Element criarXmlFabricante(Fabricante t) {
        Element fabricante = new Element("Fabricante");
        fabricante.addContent(new Element("Nome").setText(t.getNome()));
        return fabricante;
    }

    /**
     * The auxiliary code wins whenever it is non-null, even if it is empty. Otherwise the
     * identificador is written as text, so a null codigoAuxiliar with identificador 42 writes
     * CodigoProduto 42.
     */
    private Element criarXmlProduto(Produto t) {
        Element produto = new Element("Produto");
        if (t.getCodigoAuxiliar() != null) {
            produto.addContent(new Element("CodigoProduto").setText(t.getCodigoAuxiliar()));
        } else {
            produto.addContent(new Element("CodigoProduto").setText(t.getIdentificador().toString()));
        }
        return produto;
    }

    /**
     * Returns the Grade elements unwrapped, each holding only its quantidade. An empty list adds
     * nothing to the ticket.
     */
    private List criarXmlGrade(List<GradeItemTicketFiscal> t) {
        List<Element> listGrade = new ArrayList<Element>();
        Element grade;
        for (GradeItemTicketFiscal g : t) {
            grade = new Element("Grade");
            grade.addContent(new Element("Quantidade").setText(g.getQuantidade().toString()));
            listGrade.add(grade);
        }
        return listGrade;
    }

    /**
     * Always returns an ObsTicketFiscal wrapper, which is empty when there are no observations.
     * Each Observacoes holds its conteudo and, when one is linked, the shared ObservacaoNatOp
     * element.
     */
    private Element criarXmlObservacoes(List<ObsTicketFiscal> t) {
        List<Element> listObservacoes = new ArrayList<Element>();
        Element obsTicketFiscal = new Element("ObsTicketFiscal");
        Element observacoes;
        for (ObsTicketFiscal o : t) {
            observacoes = new Element("Observacoes");
            observacoes.addContent(new Element("Conteudo").setText(o.getConteudo()));
            if (o.getObservacao() != null) {
                observacoes.addContent(criarXmlNaturezaOperacaoTicketObs(o.getObservacao()));
            }
            listObservacoes.add(observacoes);
        }
        obsTicketFiscal.addContent(listObservacoes);
        return obsTicketFiscal;
    }

}
