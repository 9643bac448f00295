/*
 * JPA entity for table lancamento_centro_custo. Each row ties a CentroCusto, and optionally a
 * GradeCor, to a dated valor and quantidade for an Empresa. Two Short flags mark provisioned
 * versus realized and entry versus exit. Hibernate uses property access through the getters, loads
 * centroCusto and gradeCor eagerly and empresa lazily. Without an equals or hashCode override, two
 * instances are equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="lancamento_centro_custo")
@QueryClassFinder(name="LancamentoCentroCusto")
@DinamycReportClass(name="Centro de Custo do Lancamento")
public class LancamentoCentroCusto implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Date dataLancamento;
	private CentroCusto centroCusto;
	private GradeCor gradeCor;
	/**
	 * Per the finder label, 0 means provisioned and 1 realized. entSaida likewise holds a Short
	 * code.
	 */
	private Short provisao;
	private Short entSaida;
	private Double valor = 0d;
	/**
	 * Defaults to 0d because its column is NOT NULL. valor is nullable but also starts at 0d.
	 */
	private Double quantidade = 0d;

	/**
	 * Sets both flags to 0, so a new row defaults to provisioned with entSaida 0. Hibernate also
	 * calls this constructor when loading, then overwrites both fields with the stored values
	 * through the setters.
	 */
	public LancamentoCentroCusto() {
		this.provisao = 0;
		this.entSaida = 0;
	}

	@Id
	@Column(name="ID_lancamento_centro_custo")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_LANC_centro_custo")
	@QueryFieldsFinder(fields=@QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name="Id. Centro de Custo do Lancamento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: may return a proxy that needs an open session before its fields are read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_LANC_CENTRO_CUSTO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE drops the time of day, as it also does for dataLancamento.
	 */
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_lancamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLancamento", name = "Data Lancamento") })
	@DinamycReportMethods(name = "Data de Lancamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	/**
	 * No fetch attribute, so the JPA default EAGER applies and the CentroCusto is loaded together
	 * with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_LANC_CENTRO_CUSTO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@QueryFieldsFinder(fields=@QueryFieldFinder(field="provisao", name="Provisionado = 0 / Realizado = 1 "))
	@DinamycReportMethods(name="Provisionado = 0 / Realizado = 1")
	@Column(name="PROVISAO")
	public Short getProvisao() {
		return provisao;
	}

	public void setProvisao(Short provisao) {
		this.provisao = provisao;
	}

	
	@QueryFieldsFinder(fields=@QueryFieldFinder(field="valor", name="Valor"))
	@DinamycReportMethods(name="Valor")
	@Column(name="VALOR", scale = 15, precision = 2)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	
	/**
	 * nullable = false, so setting null here makes the flush fail. The constructor path keeps it
	 * at 0d.
	 */
	@QueryFieldsFinder(fields=@QueryFieldFinder(field="quantidade", name="Quantidade"))
	@DinamycReportMethods(name="Quantidade")
	@Column(name="QUANTIDADE", scale = 15, precision = 4, nullable = false)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * Eager by default as well. The finder paths walk gradeCor.produtoGrade.produto, so renaming
	 * any of those properties means changing these strings.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Id Produto"),
								  @QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Nome Produto")   })
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_LANCAMENTO_CENTRO_CUSTO_GR_C")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "ent_saida")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entSaida", name = "Entrada/Saida") })
	@DinamycReportMethods(name = "Entrada/Saida")
	public Short getEntSaida() {
		return entSaida;
	}

	public void setEntSaida(Short entSaida) {
		this.entSaida = entSaida;
	}
	
	
}
