/*
 * Holds per-customer settings stored in table cliente_faturamento, mostly as lazy many-to-one
 * references to lookup entities, plus free-text notes, four percentages and a few numeric codes.
 * The Cliente is a one-to-one reference through ID_CLIENTE, while the primary key is a separate
 * generated value. Mapping annotations sit on the getters, so the provider reaches state through
 * the getter and setter pairs. Field initialisers and the constructor give the numeric fields zero
 * defaults, so a new record has values for them before any setter runs.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name="cliente_faturamento")
@DinamycReportClass(name="Cliente Faturamento")
public class ClienteFaturamento implements Serializable{

	
	/**
	 * Despite its name this is the row's own generated primary key, not the Cliente's key; the
	 * customer is linked through the cliente association on column ID_CLIENTE.
	 */
	private Long idCliente;
	private TipoFrete tipoFrete;
	private String observacaoPedido;
	private Transportador transportadora;
	private TransportadorRedespacho transportadoraRedespacho;
	private Representante representante;
	private CondicoesPagamento condicaoPagamento;
	private Cliente cliente;
	private RamoAtividade ramoAtividade;
	/**
	 * Starts at 0, so a new record stores 0 in CONTRIBUICAO_MUNICIPIO unless a setter changes it.
	 */
	private Integer contribuicaoMunicipio = 0;
	private Double percentualPisSufr;
	private Double percentualCofinsSufr;
	private Double percentualIcmsSufr;
	private Double percentualIpiSufr;
	private CategoriaPessoa categoriaPessoa;	
	/**
	 * Defaults to 0 for new instances, so tipo_consumidor is written as 0 when never set.
	 */
	private Short tipoConsumidor = 0;
	private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;
	private Integer numDiasVencimento;
	private String observacaoFaturamento;
		
	/**
	 * Zeroes the four percentages and numDiasVencimento. This default keeps the nullable=false
	 * columns percentual_cofins_sufr and percentual_ipi_sufr filled unless a setter passes null.
	 */
	public ClienteFaturamento() {
		
		this.percentualPisSufr = 0.00;
		this.percentualCofinsSufr = 0.00;
		this.percentualIcmsSufr = 0.00;
		this.percentualIpiSufr = 0.00;
		this.numDiasVencimento = 0;
		
	}
	
	
	@Id
	@Column(name="ID_CLIENTE_FATURAMENTO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_CLIENTE_FATURAMENTO")	
	@DinamycReportMethods(name = "Cliente")
	public Long getIdCliente() {
		return idCliente;
	}

	/**
	 * length 1000 sizes the column when the schema is generated from this mapping, four times the
	 * 255 given to OBSERVACAO_FATURAMENTO below.
	 */
	@Column(name="observacao_pedido", length = 1000)
	@DinamycReportMethods(name = "Observação do Pedido")
	public String getObservacaoPedido() {
		return observacaoPedido;
	}


	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TRANSPORTADOR")
	@DinamycReportMethods(name="Transportadora")
	@ForeignKey(name = "FK_cliente_fat_transportador")
	public Transportador getTransportadora() {
		return transportadora;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TRANSPORTADOR_REDESPACHO")
	@DinamycReportMethods(name = "Transportadora Redespacho")
	@ForeignKey(name = "FK_cliente_fat_transp_redesp")
	public TransportadorRedespacho getTransportadoraRedespacho() {
		return transportadoraRedespacho;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_cliente_fat_representante")
	public Representante getRepresentante() {
		return representante;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_CONDICAO_PAGAMENTO")
	@DinamycReportMethods(name="Condição de Pagamento")
	@ForeignKey(name = "FK_cliente_fat_cond_pag")
	public CondicoesPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}
	
	/**
	 * One-to-one with Cliente through ID_CLIENTE and loaded lazily like the other references, so
	 * the returned Cliente can be a proxy until it is accessed.
	 */
	@OneToOne(fetch=FetchType.LAZY,targetEntity=Cliente.class)
	@JoinColumn(name="ID_CLIENTE")
	@DinamycReportMethods(name="Cliente")
	@ForeignKey(name = "FK_cliente_fat_cliente")
	public Cliente getCliente(){
		return cliente;
	}

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_RAMO_ATIVIDADE")
	@DinamycReportMethods(name="Ramo de Atividade")
	@ForeignKey(name = "FK_cliente_fat_ramo_ativ")
	public RamoAtividade getRamoAtividade() {
		return ramoAtividade;
	}

	@Column(name="CONTRIBUICAO_MUNICIPIO")
	@DinamycReportMethods(name="Contribuição Municipio")
	public Integer getContribuicaoMunicipio() {
		return contribuicaoMunicipio;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public void setObservacaoPedido(String observacaoPedido) {
		this.observacaoPedido = observacaoPedido;
	}

	/**
	 * The parameter names here and in the next setters say id, but each setter stores the whole
	 * referenced entity; the foreign key column is filled from that entity's identifier when the
	 * row is flushed.
	 */
	public void setTransportadora(Transportador idTransp) {
		this.transportadora = idTransp;
	}

	public void setTransportadoraRedespacho(
			TransportadorRedespacho idTranspRedespacho) {
		this.transportadoraRedespacho = idTranspRedespacho;
	}

	public void setRepresentante(Representante idRepresentante) {
		this.representante = idRepresentante;
	}

	public void setCondicaoPagamento(CondicoesPagamento idCondPg) {
		this.condicaoPagamento = idCondPg;
	}

	public void setRamoAtividade(RamoAtividade ramo) {
		this.ramoAtividade = ramo;
	}

	public void setContribuicaoMunicipio(Integer contribMunicipio) {
	    this.contribuicaoMunicipio = contribMunicipio;
    }	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	@ForeignKey(name = "FK_cliente_fat_cat_pes")
	public CategoriaPessoa getCategoriaPessoa() {
    	return categoriaPessoa;
    }

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
    	this.categoriaPessoa = categoriaPessoa;
    }
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_tipo_frete")
	@DinamycReportMethods(name="Tipo de Frete")
	@ForeignKey(name = "FK_cliente_fat_tipo_frete")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@Column(name="percentual_pis_sufr",scale=15,precision=2)
	@DinamycReportMethods( name="Perc Pis/Sufr" )
	public Double getPercentualPisSufr() {
		return percentualPisSufr;
	}

	public void setPercentualPisSufr(Double percentualPis) {
		this.percentualPisSufr = percentualPis;
	}
	
	/**
	 * Unlike the PIS and ICMS columns, this one is declared nullable=false; the constructor's 0.00
	 * default satisfies it for new records.
	 */
	@Column(name="percentual_cofins_sufr",scale=15,precision=2,nullable=false)
	@DinamycReportMethods( name="Perc Cofins/Sufr" )
	public Double getPercentualCofinsSufr() {
		return percentualCofinsSufr;
	}

	public void setPercentualCofinsSufr(Double percentualCofins) {
		this.percentualCofinsSufr = percentualCofins;
	}

	@Column(name="percentual_icms_sufr",scale=15,precision=2)
	@DinamycReportMethods( name="Perc Icms/Sufr" )
	public Double getPercentualIcmsSufr() {
		return percentualIcmsSufr;
	}

	public void setPercentualIcmsSufr(Double percentualIcms) {
		this.percentualIcmsSufr = percentualIcms;
	}

	/**
	 * Also declared nullable=false, and backed by the same 0.00 default from the constructor.
	 */
	@Column(name="percentual_ipi_sufr",scale=15,precision=2,nullable=false)
	@DinamycReportMethods( name="Perc Ipi/Sufr" )
	public Double getPercentualIpiSufr() {
		return percentualIpiSufr;
	}

	public void setPercentualIpiSufr(Double percentualIpi) {
		this.percentualIpiSufr = percentualIpi;
	}
	
	@Column(name="tipo_consumidor")
	@DinamycReportMethods( name="Tipo Consumidor" )
	public Short getTipoConsumidor() {
		return tipoConsumidor;
	}

	public void setTipoConsumidor(Short tipoConsumidor) {
		this.tipoConsumidor = tipoConsumidor;
	}

	/**
	 * insertable=false leaves id_regiao_tab_preco_dinamica out of INSERT statements, so a region
	 * set before the first save is not written then. Later updates still include the column
	 * because updatable keeps its default.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_regiao_tab_preco_dinamica", insertable = false)
	@DinamycReportMethods(name="Regiao Tab. Preco Dinamica")
	@ForeignKey(name = "FK_cliente_fat_reg_t_pr_din")
	public RegiaoTabPrecoDinamica getRegiaoTabPrecoDinamica() {
    	return regiaoTabPrecoDinamica;
    }

	public void setRegiaoTabPrecoDinamica(RegiaoTabPrecoDinamica regiaoTabPrecoDinamica) {
    	this.regiaoTabPrecoDinamica = regiaoTabPrecoDinamica;
    }

	/**
	 * Starts at 0 from the constructor; the column num_dias_vencimento takes whatever Integer is
	 * set, including null.
	 */
	@Column(name="num_dias_vencimento")
	@DinamycReportMethods( name="Num Dias Vencimento" )
	public Integer getNumDiasVencimento() {
		return numDiasVencimento;
	}

	public void setNumDiasVencimento(Integer numDiasVencimento) {
		this.numDiasVencimento = numDiasVencimento;
	}

	

	

	/**
	 * This is the only property in this entity that also carries a QueryFieldsFinder entry, and
	 * the class itself has no QueryClassFinder annotation.
	 */
	@Column(name = "OBSERVACAO_FATURAMENTO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacaoFaturamento", name = "Observacao Faturamento") })
	@DinamycReportMethods(name = "Observacao Faturamento")
	public String getObservacaoFaturamento() {
		return observacaoFaturamento;
	}

	public void setObservacaoFaturamento(String observacaoFaturamento) {
		this.observacaoFaturamento = observacaoFaturamento;
	}

}
