package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "ORDEM_SERVICO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ORDEM_SERVICO", columnNames = { "CODIGO" }) })
@QueryClassFinder(name = "Ordem de Serviço")
@DinamycReportClass(name = "Ordem Servico")
public class OrdemServico implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private String descricaoServico;
    private String observacoes = "";
    private Short gerado;
    private Short status;
    private Short prioridade;
    private Date dataEmissao;
    private Timestamp dataPrevisao;
    private Timestamp dataProgramada;
    private Timestamp dataHoraParada;
    private Long codigo;
    private Pessoa solicitante;
    private Pessoa responsavel;
    private Equipamento equipamento;
    private SetorExecutante setorExecutante;
    private CentroCusto centroCusto;
    private TipoServico tipoServico;
    private Fornecedor fornecedor;
    private ItemControleSolicitacaoServico itemControleSolicitacaoServico;
    private FechamentoOrdemServico fechamentoOrdemServico;
    private List<PlanoManutencaoAtivo> planosManutencaoAtivo = new ArrayList<PlanoManutencaoAtivo>();
    private Short reservarEstoque;
    private List<OrdemServicoNecMateriais> ordemServicoNecMateriais;
    private List<TransferenciaCentroEstoque> transferenciaCentroEstoques;
    private List<NecessidadeCompra> necessidadeCompra = new ArrayList<NecessidadeCompra>();
    private CronogramaOrdemServico cronogramaOrdemServico;
    private Coleta coleta;
    private DiagnosticoOSAtivo diagnosticoOSAtivo;

    public OrdemServico() {
	this.ordemServicoNecMateriais = new ArrayList<OrdemServicoNecMateriais>();
	this.transferenciaCentroEstoques = new ArrayList<TransferenciaCentroEstoque>();
	this.gerado = (short) 0;
	this.status = (short) 0;
	this.prioridade = (short) 0;
	this.reservarEstoque = (short) 0;
    }

    @Id
    @Column(name = "ID_ORDEM_SERVICO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ORDEM_SERVICO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Ordem Servico")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @ManyToOne(fetch = FetchType.LAZY)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.codigo", name = "Código Centro Custo"),
	    @QueryFieldFinder(field = "centroCusto.nome", name = "Centro Custo") })
    @DinamycReportMethods(name = "Centro Custo")
    @ForeignKey(name = "FK_ORDEM_SERVICO_CENTRO_CUSTO")
    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_EMISSAO", nullable = false)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissão") })
    @DinamycReportMethods(name = "Data Emissao")
    public Date getDataEmissao() {
	return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
	this.dataEmissao = dataEmissao;
    }

    @Column(name = "DESCRICAO", nullable = false, length = 300)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoServico", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    public String getDescricaoServico() {
	return descricaoServico;
    }

    public void setDescricaoServico(String descricaoServico) {
	this.descricaoServico = descricaoServico;
    }

    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_ORDEM_SERVICO_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @JoinColumn(name = "ID_EQUIPAMENTO", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "equipamento.nome", name = "Equipamento"),
	    @QueryFieldFinder(field = "equipamento.codigo", name = "Código Equipamento") })
    @DinamycReportMethods(name = "Equipamento")
    @ForeignKey(name = "FK_ORDEM_SERVICO_EQUIPAMENTO")
    public Equipamento getEquipamento() {
	return equipamento;
    }

    public void setEquipamento(Equipamento equipamento) {
	this.equipamento = equipamento;
    }

    @Column(name = "GERADO", nullable = false)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gerado", name = "Gerado") })
    @DinamycReportMethods(name = "Gerado")
    public Short getGerado() {
	return gerado;
    }

    public void setGerado(Short gerado) {
	this.gerado = gerado;
    }

    @JoinColumn(name = "ID_SOLICITANTE", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Solicitante")
    @ForeignKey(name = "FK_ORDEM_SERVICO_PESSOA_S")
    public Pessoa getSolicitante() {
	return solicitante;
    }

    public void setSolicitante(Pessoa solicitante) {
	this.solicitante = solicitante;
    }

    @DinamycReportMethods(name = "Codigo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
    @Generated(GenerationTime.INSERT)
    public Long getCodigo() {
	return codigo;
    }

    public void setCodigo(Long codigo) {
	this.codigo = codigo;
    }

    @JoinColumn(name = "ID_SETOR_EXECUTANTE")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Setor Executante")
    @ForeignKey(name = "FK_ORDEM_SERVICO_SETOR_EXECUTAN")
    public SetorExecutante getSetorExecutante() {
	return setorExecutante;
    }

    public void setSetorExecutante(SetorExecutante setorExecutante) {
	this.setorExecutante = setorExecutante;
    }

    @Column(name = "PRIORIDADE")
    @DinamycReportMethods(name = "Prioridade")
    public Short getPrioridade() {
	return prioridade;
    }

    public void setPrioridade(Short prioridade) {
	this.prioridade = prioridade;
    }

    @JoinColumn(name = "ID_RESPONSAVEL")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Setor Executante")
    @ForeignKey(name = "FK_ORDEM_SERVICO_PESSOA")
    public Pessoa getResponsavel() {
	return responsavel;
    }

    public void setResponsavel(Pessoa responsavel) {
	this.responsavel = responsavel;
    }

    @JoinColumn(name = "ID_TIPO_SERVICO")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Tipo de Servico")
    @ForeignKey(name = "FK_ORDEM_SERVICO_1")
    public TipoServico getTipoServico() {
	return tipoServico;
    }

    public void setTipoServico(TipoServico tipoServico) {
	this.tipoServico = tipoServico;
    }

    @Column(name = "DATA_PROGRAMADA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataProgramada", name = "Data Programada") })
    @DinamycReportMethods(name = "Data Programada")
    public Timestamp getDataProgramada() {
	return dataProgramada;
    }

    public void setDataProgramada(Timestamp dataProgramada) {
	this.dataProgramada = dataProgramada;
    }

    @Column(name = "DATA_HORA_PARADA")
    @DinamycReportMethods(name = "Data Hora Parada")
    public Timestamp getDataHoraParada() {
	return dataHoraParada;
    }

    public void setDataHoraParada(Timestamp dataHoraParada) {
	this.dataHoraParada = dataHoraParada;
    }

    @Column(name = "STATUS")
    @DinamycReportMethods(name = "Status OS (0-Aberta , 1-Fechada, 2-Cancelada")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "Status") })
    public Short getStatus() {
	return status;
    }

    public void setStatus(Short status) {
	this.status = status;
    }

    @Column(name = "DATA_PREVISAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisao", name = "Data Previsao") })
    @DinamycReportMethods(name = "Data Previsao")
    public Timestamp getDataPrevisao() {
	return dataPrevisao;
    }

    public void setDataPrevisao(Timestamp dataPrevisao) {
	this.dataPrevisao = dataPrevisao;
    }

    @Column(name = "OBSERVACOES", length = 500)
    @DinamycReportMethods(name = "Observacoes")
    public String getObservacoes() {
	return observacoes;
    }

    public void setObservacoes(String observacoes) {
	this.observacoes = observacoes;
    }

    @JoinColumn(name = "ID_FORNECEDOR")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Fornecedor")
    @ForeignKey(name = "FK_ORDEM_SERVICO_FORNECEDOR")
    public Fornecedor getFornecedor() {
	return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
	this.fornecedor = fornecedor;
    }

    @OneToOne(mappedBy = "ordemServico", fetch = FetchType.LAZY)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "itemControleSolicitacaoServico.solicitacaoServico.identificador", name = "Id. Solicitacao") })
    @DinamycReportMethods(name = "Item Controle Solicitacao Servico")
    public ItemControleSolicitacaoServico getItemControleSolicitacaoServico() {
	return itemControleSolicitacaoServico;
    }

    public void setItemControleSolicitacaoServico(ItemControleSolicitacaoServico itemControleSolicitacaoServico) {
	this.itemControleSolicitacaoServico = itemControleSolicitacaoServico;
    }

    @OneToOne(mappedBy = "ordemServico", fetch = FetchType.LAZY)
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fechamentoOrdemServico.identificador", name = "Id. Fechamento") })
    @DinamycReportMethods(name = "Fechamento Ordem Servico")
    public FechamentoOrdemServico getFechamentoOrdemServico() {
	return fechamentoOrdemServico;
    }

    public void setFechamentoOrdemServico(FechamentoOrdemServico fechamentoOrdemServico) {
	this.fechamentoOrdemServico = fechamentoOrdemServico;
    }

    @OneToMany(targetEntity = PlanoManutencaoAtivo.class)
    @Cascade(value = { CascadeType.MERGE, CascadeType.SAVE_UPDATE })
    @JoinTable(name = "OS_PLANO_MANUTENCAO", joinColumns = { @JoinColumn(name = "ID_ORDEM_SERVICO") }, inverseJoinColumns = { @JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO") })
    @DinamycReportMethods(name = "Planos Manutencao")
    @ForeignKey(name = "FK_OS_PLANO_MAN_OS", inverseName = "FK_OS_PLANO_MAN_PL_MAN")
    public List<PlanoManutencaoAtivo> getPlanosManutencaoAtivo() {
	return planosManutencaoAtivo;
    }

    public void setPlanosManutencaoAtivo(List<PlanoManutencaoAtivo> planosManutencaoAtivo) {
	this.planosManutencaoAtivo = planosManutencaoAtivo;
    }

    @Column(name = "RESERVAR_ESTOQUE")
    @DinamycReportMethods(name = "Reserver Estoque ao Gerar OS")
    public Short getReservarEstoque() {
	return reservarEstoque;
    }

    public void setReservarEstoque(Short reservarEstoque) {
	this.reservarEstoque = reservarEstoque;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ordemServico")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Ordem de serviço necessidade de materiais")
    public List<OrdemServicoNecMateriais> getOrdemServicoNecMateriais() {
	return ordemServicoNecMateriais;
    }

    public void setOrdemServicoNecMateriais(List<OrdemServicoNecMateriais> ordemServicoNecMateriais) {
	this.ordemServicoNecMateriais = ordemServicoNecMateriais;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ordemServico")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Transferencia de centro de estoque")
    public List<TransferenciaCentroEstoque> getTransferenciaCentroEstoques() {
	return transferenciaCentroEstoques;
    }

    public void setTransferenciaCentroEstoques(List<TransferenciaCentroEstoque> transferenciaCentroEstoques) {
	this.transferenciaCentroEstoques = transferenciaCentroEstoques;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ordemServico")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Necessidade de compra OS")
    public List<NecessidadeCompra> getNecessidadeCompra() {
	return necessidadeCompra;
    }

    public void setNecessidadeCompra(List<NecessidadeCompra> necessidadeCompra) {
	this.necessidadeCompra = necessidadeCompra;
    }

    @OneToOne(fetch = FetchType.LAZY, mappedBy = "ordemServico")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Cronograma Ordem Servico")
    public CronogramaOrdemServico getCronogramaOrdemServico() {
	return cronogramaOrdemServico;
    }

    public void setCronogramaOrdemServico(CronogramaOrdemServico cronogramaOrdemServico) {
	this.cronogramaOrdemServico = cronogramaOrdemServico;
    }

    @JoinColumn(name = "ID_COLETA")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Coleta")
    @ForeignKey(name = "FK_ORDEM_SERVICO_COLETA")
    public Coleta getColeta() {
	return coleta;
    }

    public void setColeta(Coleta coleta) {
	this.coleta = coleta;
    }

    @Override
    public String toString() {
	return descricaoServico;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof OrdemServico)) {
	    return false;
	}
	OrdemServico castOther = (OrdemServico) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @OneToOne(mappedBy = "ordemServico")
    @DinamycReportMethods(name = "Diagnostico OS Ativo")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    public DiagnosticoOSAtivo getDiagnosticoOSAtivo() {
	return diagnosticoOSAtivo;
    }

    public void setDiagnosticoOSAtivo(DiagnosticoOSAtivo diagnosticoOSAtivo) {
	this.diagnosticoOSAtivo = diagnosticoOSAtivo;
    }
}
