/*
 * JPA entity for table securo_cte_cliente that holds one cargo-insurance setup (insurer, policy
 * number, averbação number and the party codes responsible for the insurance on CTe and MDFe) and
 * the clients it applies to, under one Empresa. Because @Id sits on a getter, JPA uses property
 * access, so the provider reads and writes state through these getters and setters, and renaming
 * an accessor changes the mapping. The report and query-finder annotations on the getters expose
 * the same properties to the dynamic report and search screens.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "securo_cte_cliente")
@DinamycReportClass(name = "Seguro CTe Cliente")
public class SeguroCTeCliente implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Pessoa seguradora;
	private String numeroApolice;
	private String numeroAverbacao;
	/**
	 * Defaults to 0, which the report label on getResponsavelSeguro lists as Remetente, so a new
	 * record is never null here.
	 */
	private Short responsavelSeguro = 0;
	private Short responsavelSeguroMDFe;

	/**
	 * Starts as an empty list so getClientes on a new instance can be iterated without a null
	 * check, until setClientes replaces it.
	 */
	private List<Cliente> clientes = new ArrayList<Cliente>();
	private Empresa empresa;
	/**
	 * Short used as a flag column. It defaults to 0 so new rows are written with a value rather
	 * than null.
	 */
	private Short naoSubstituirDadosSegXML = 0;

	public SeguroCTeCliente() {
		// Sets the MDFe responsible code to 6, which the report label on getResponsavelSeguroMDFe
		// lists as Emitente do MDFe.
		responsavelSeguroMDFe = 6;
	}

	/**
	 * The id is null until the entity is persisted, and is then drawn from the
	 * GEN_seguro_cte_cliente sequence.
	 */
	@Id
	@Column(name = "ID_seguro_cte_cliente", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_seguro_cte_cliente")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Each record points to one Pessoa acting as insurer. The query finder searches through the
	 * paths seguradora.identificador and seguradora.nome, so both properties must exist on Pessoa.
	 */
	@ManyToOne
	@JoinColumn(name = "id_seguradora")
	@DinamycReportMethods(name = "Seguradora")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "seguradora.identificador", name = "Id. Seguradora"), @QueryFieldFinder(field = "seguradora.nome", name = "Seguradora") })
	@ForeignKey(name = "FK_SECURO_CTE_CLIENTE_PESSOA")
	public Pessoa getSeguradora() {
		return seguradora;
	}

	public void setSeguradora(Pessoa seguradora) {
		this.seguradora = seguradora;
	}

	@Column(name = "numero_apolice", length = 20)
	@DinamycReportMethods(name = "Numero Apolice")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroApolice", name = "Numero Apolice") })
	public String getNumeroApolice() {
		return numeroApolice;
	}

	public void setNumeroApolice(String numeroApolice) {
		this.numeroApolice = numeroApolice;
	}

	@Column(name = "numero_averbacao", length = 20)
	@DinamycReportMethods(name = "Numero Averbacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroAverbacao", name = "Numero Averbacao") })
	public String getNumeroAverbacao() {
		return numeroAverbacao;
	}

	public void setNumeroAverbacao(String numeroAverbacao) {
		this.numeroAverbacao = numeroAverbacao;
	}

	/**
	 * Holds the codes 0 to 5 named in the report label. The setter does not validate the range.
	 */
	@Column(name = "resp_seguro")
	@DinamycReportMethods(name = "Responsavel Seguro (0 -Remetente,1 -Expedidor, 2-Recebedor, 3-Destinatario, 4-Emitente, 5-Tomador)")
	public Short getResponsavelSeguro() {
		return responsavelSeguro;
	}

	public void setResponsavelSeguro(Short responsavelSeguro) {
		this.responsavelSeguro = responsavelSeguro;
	}

	/**
	 * The link rows live in seguro_cte_cliente_clientes. The unique constraint is on ID_CLIENTE
	 * alone, so a client can be linked to at most one SeguroCTeCliente. Linking a client that
	 * already belongs to another record fails at flush with a constraint violation.
	 */
	@OneToMany
	@JoinTable(name = "seguro_cte_cliente_clientes", joinColumns = @JoinColumn(name = "ID_SEGURO_CTE_CLIENTE"), inverseJoinColumns = @JoinColumn(name = "ID_CLIENTE"), uniqueConstraints = @UniqueConstraint(name = "UNQ1_SEGURO_CTE_CLIENTE_CLIENTE", columnNames = { "ID_CLIENTE" }))
	@DinamycReportMethods(name = "Clientes")
	@ForeignKey(name = "FK_seg_cte_cl_cl_seg_cte_cli", inverseName = "FK_seg_cte_cl_cl_cliente")
	public List<Cliente> getClientes() {
		return clientes;
	}

	public void setClientes(List<Cliente> clientes) {
		this.clientes = clientes;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SECURO_CTE_CLIENTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "nao_subs_dados_seg_xml")
	@DinamycReportMethods(name = "Nao substituir dados seguradora xml")
	public Short getNaoSubstituirDadosSegXML() {
		return naoSubstituirDadosSegXML;
	}

	public void setNaoSubstituirDadosSegXML(Short naoSubstituirDadosSegXML) {
		this.naoSubstituirDadosSegXML = naoSubstituirDadosSegXML;
	}

	/**
	 * Holds code 6 or 7 as the report label lists them, with 6 set by the constructor. The setter
	 * accepts any Short.
	 */
	@Column(name = "resp_seguro_mdfe")
	@DinamycReportMethods(name = "Responsavel Seguro MDFe (6-Emitente do MDFe, 7-Contratante)")
	public Short getResponsavelSeguroMDFe() {
		return responsavelSeguroMDFe;
	}

	public void setResponsavelSeguroMDFe(Short responsavelSeguroMDFe) {
		this.responsavelSeguroMDFe = responsavelSeguroMDFe;
	}

}
