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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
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
@Table(name = "EMBALAGEM_producao_os")
@QueryClassFinder(name = "Embalagem Produção OS")
@DinamycReportClass(name = "Embalagem Produção OS")
public class EmbalagemProducaoOS implements Serializable {

	private Long identificador;
	private Short lacraEmbalagem;
	private Double pesoBruto;
	private Double pesoLiquido;
	private Double volume;
	private Short opcaoCaixa;
	private Double volumeUtilizado;
	private Date dataCadastro;
	private Empresa empresa;
	private Embalagem embalagem;
	private String codigoBarras;
	private Date dataAbertura;
	private Date dataFechamento;
	private Double qtdTotalItens;
	private List<ItemEmbalagemProducaoOS> itemEmbalagemProducaoOS = new ArrayList<ItemEmbalagemProducaoOS>();
	private TipoEvento tipoEvento;
	private EmbalagemExpedicao embalagemExpedicao;
	private Short inativaExpedicao;
	private Timestamp dataAtualizacao;
	private ItemPackingEmbalagemProducaoOS itemPackingEmbalagemProducaoOS;

	public EmbalagemProducaoOS() {

		volumeUtilizado = ((double) 0L);
		volume = ((double) 0L);
		pesoLiquido = ((double) 0L);
		qtdTotalItens = 0D;
		pesoBruto = ((double) 0L);
		lacraEmbalagem = ((short) 0L);
		opcaoCaixa = ((short) 0L);
		inativaExpedicao = ((short) 0L);
	}

	@Id
	@Column(name = "ID_EMBALAGEM_producao_os", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMBALAGEM_producao_os")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "LACRA_EMBALAGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Lacrada", field = "lacraEmbalagem") })
	@DinamycReportMethods(name = "Lacra Embalagem")
	public Short getLacraEmbalagem() {
		return lacraEmbalagem;
	}

	public void setLacraEmbalagem(Short lacraEmbalagem) {
		this.lacraEmbalagem = lacraEmbalagem;
	}

	@Column(name = "PESO_BRUTO", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Peso Bruto")
	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@Column(name = "PESO_LIQUIDO", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Peso Liquido")
	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(name = "VOLUME", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@Column(name = "VOLUME_UTILIZADO", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Volume Utilizado")
	public Double getVolumeUtilizado() {
		return volumeUtilizado;
	}

	public void setVolumeUtilizado(Double volumeUtilizado) {
		this.volumeUtilizado = volumeUtilizado;
	}

	@ManyToOne(targetEntity = Embalagem.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "embalagem.nome", name = "Embalagem") })
	@DinamycReportMethods(name = "Embalagem")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_OS_EMBALA")
	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	public boolean equals(Object other) {
		if (!(other instanceof EmbalagemProducaoOS)) {
			return false;
		}

		EmbalagemProducaoOS castOther = (EmbalagemProducaoOS) other;

		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return this.getEmbalagem().getNome();
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Column(name = "opcao_caixa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "opcaoCaixa", name = "Opção da Caixa") })
	@DinamycReportMethods(name = "Opção Caixa")
	public Short getOpcaoCaixa() {
		return opcaoCaixa;
	}

	public void setOpcaoCaixa(Short opcaoCaixa) {
		this.opcaoCaixa = opcaoCaixa;
	}

	@Column(name = "DATA_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_OS_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "codigo_barras", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoBarras", name = "Código de Barras") })
	@Generated(GenerationTime.INSERT)
	@DinamycReportMethods(name = "Código de Barras")
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_abertura")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAbertura", name = "Data Abertura") })
	@DinamycReportMethods(name = "Data Abertura")
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_encerramento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento", name = "Data Fechamento") })
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@Column(name = "QTD_TOTAL_ITENS", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total de Itens")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Quantidade", field = "qtdTotalItens") })
	public Double getQtdTotalItens() {
		return qtdTotalItens;
	}

	public void setQtdTotalItens(Double qtdTotalItens) {
		this.qtdTotalItens = qtdTotalItens;
	}

	@OneToMany(mappedBy = "embalagemProducaoOS", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Embalagem Producao OS")
	public List<ItemEmbalagemProducaoOS> getItemEmbalagemProducaoOS() {
		return itemEmbalagemProducaoOS;
	}

	public void setItemEmbalagemProducaoOS(List<ItemEmbalagemProducaoOS> itemEmbalagemProducaoOS) {
		this.itemEmbalagemProducaoOS = itemEmbalagemProducaoOS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_evento")
	@DinamycReportMethods(name = "Tipo Evento")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_OS_TP_EV")
	public TipoEvento getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEvento tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@OneToOne(mappedBy = "embalagemProdOS", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Embalagem Expedicao")
	public EmbalagemExpedicao getEmbalagemExpedicao() {
		return embalagemExpedicao;
	}

	public void setEmbalagemExpedicao(EmbalagemExpedicao embalagemExpedicao) {
		this.embalagemExpedicao = embalagemExpedicao;
	}

	@Column(name = "inativa_expedicao")
	@DinamycReportMethods(name = "Inativa Expedicao")
	public Short getInativaExpedicao() {
		return inativaExpedicao;
	}

	public void setInativaExpedicao(Short inativaExpedicao) {
		this.inativaExpedicao = inativaExpedicao;
	}

	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@OneToOne(mappedBy="embalagemProducaoOS")
	@DinamycReportMethods(name="Item Packing Emb. OS")
	public ItemPackingEmbalagemProducaoOS getItemPackingEmbalagemProducaoOS() {
		return itemPackingEmbalagemProducaoOS;
	}

	public void setItemPackingEmbalagemProducaoOS(ItemPackingEmbalagemProducaoOS itemPackingEmbalagemProducaoOS) {
		this.itemPackingEmbalagemProducaoOS = itemPackingEmbalagemProducaoOS;
	}

}
