package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "EMBALAGEM_producao")
@QueryClassFinder(name = "Embalagem Produção")
@DinamycReportClass(name = "Embalagem Produção")
public class EmbalagemProducao implements Serializable {

	private Long identificador;
	private Short lacraEmbalagem;
	private Double pesoBruto = 0D;
	private Double pesoLiquido = 0D;
	private Double volume = 0D;
	private Short opcaoCaixa = 0;
	private Double volumeUtilizado = 0D;
	private Usuario usuario;
	private Date dataCadastro;
	private Empresa empresa;
	private List<ItemEmbalagemProducao> itemEmbalagemProducao = new ArrayList<ItemEmbalagemProducao>();
	private Embalagem embalagem;
	private String codigoBarras;
	private List<OrdemServicoProdLinhaProd> ordemServico = new ArrayList<OrdemServicoProdLinhaProd>();
	private Date dataAbertura;
	private Date dataFechamento;
	private Double qtdTotalItens = 0D;
	private CentroCusto centroCusto;
	private Timestamp dataAtualizacao;

	public EmbalagemProducao() {

		lacraEmbalagem = 0;
	}

	@Id
	@Column(name = "ID_EMBALAGEM_producao", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMBALAGEM_producao")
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

	@Column(name = "PESO_BRUTO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Peso Bruto")
	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@Column(name = "PESO_LIQUIDO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Peso Liquido")
	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@Column(name = "VOLUME", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@Column(name = "VOLUME_UTILIZADO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Volume Utilizado")
	public Double getVolumeUtilizado() {
		return volumeUtilizado;
	}

	public void setVolumeUtilizado(Double volumeUtilizado) {
		this.volumeUtilizado = volumeUtilizado;
	}

	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Nome do Usuário", field = "usuario.nomeCompleto") })
	@DinamycReportMethods(name = "Usuário")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "embalagemProducao", cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Embalagem Produção")
	public List<ItemEmbalagemProducao> getItemEmbalagemProducao() {
		return itemEmbalagemProducao;
	}

	public void setItemEmbalagemProducao(List itemEmbalagemProducao) {
		this.itemEmbalagemProducao = itemEmbalagemProducao;
	}

	@ManyToOne(targetEntity = Embalagem.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Embalagem", field = "embalagem.nome") })
	@DinamycReportMethods(name = "Embalagem")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_EMBALAGEM")
	public Embalagem getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(Embalagem embalagem) {
		this.embalagem = embalagem;
	}

	public boolean equals(Object other) {
		if (!(other instanceof EmbalagemProducao)) {
			return false;
		}

		EmbalagemProducao castOther = (EmbalagemProducao) other;

		if (castOther.getIdentificador() != null && getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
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
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Opção da Caixa", field = "opcaoCaixa") })
	@DinamycReportMethods(name = "Opção Caixa")
	public Short getOpcaoCaixa() {
		return opcaoCaixa;
	}

	public void setOpcaoCaixa(Short opcaoCaixa) {
		this.opcaoCaixa = opcaoCaixa;
	}

	@Column(name = "DATA_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data", field = "dataCadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "codigo_barras", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Código de Barras", field = "codigoBarras") })
	@Generated(GenerationTime.INSERT)
	@DinamycReportMethods(name = "Código de Barras")
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@Transient
	@OneToMany(targetEntity = OrdemServicoProdLinhaProd.class, cascade = { CascadeType.MERGE })
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "EMBALAGEM_PROD_ORDENS_SERVICO", joinColumns = { @JoinColumn(name = "ID_EMBALAGEM_PRODUCAO") }, inverseJoinColumns = { @JoinColumn(name = "ID_ORDEM_SERVICO_PRODUCAO") })
	@DinamycReportMethods(name = "Ordens de Serviço")
	@ForeignKey(name = "FK_EMB_PROD_ORDENS_SERV_EMB_PRO", inverseName = "FK_EMB_PROD_ORDENS_SERV_OS_LIN")
	public List<OrdemServicoProdLinhaProd> getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(List<OrdemServicoProdLinhaProd> ordemServico) {
		this.ordemServico = ordemServico;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_abertura")
	@DinamycReportMethods(name = "Data Abertura")
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_encerramento")
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@Column(name = "QTD_TOTAL_ITENS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total de Itens")
	public Double getQtdTotalItens() {
		return qtdTotalItens;
	}

	public void setQtdTotalItens(Double qtdTotalItens) {
		this.qtdTotalItens = qtdTotalItens;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_EMBALAGEM_PRODUCAO_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
