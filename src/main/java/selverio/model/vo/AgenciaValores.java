/*
 * JPA entity for a bank branch: the institution and person it belongs to, the branch number and
 * check digit, the owning company, and the printer settings and text templates used to print
 * cheques. Its accounts hang below it as a cascaded child list. Hibernate uses property access
 * through the annotated getters, and the finder and report annotations expose chosen paths as
 * labelled search fields and report columns. Equality uses the generated identifier once both
 * sides have one, and falls back to object identity before that.
 */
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "AGENCIA_VALORES")
@QueryClassFinder(name = "Agencia Valores")
@DinamycReportClass(name="Agencia Valores ")
public class AgenciaValores implements Serializable {

	private Long identificador;
	private InstituicaoValores instituicaoValor;
	private Pessoa pessoa;
	private String nrAgencia;
	private String dvAgencia;
	private Empresa empresa;	
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty so the getter never returns null for a new branch unless a setter later passes
	 * null.
	 */
	private List<ContaValores> contaValores = new ArrayList<ContaValores>();
	private String modeloFormularioContinuoTXT;
	private String modeloFolhaSoltaTXT;
	/**
	 * The printing settings start at 0 in their field initializers, as the constructor sets
	 * nothing else.
	 */
	private Short tipoImpressaoCheque = 0;
	private Integer portaImpressora = 0;
	
	

	public AgenciaValores() {
		super();
	}

	@Id
	@Column(name = "ID_AGENCIA_VALOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_AGENCIA_VALORES", name = "sequence")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name="Identificador Agencia Valores")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
		

	/**
	 * Optimistic-lock version: Hibernate refreshes this timestamp on each update and rejects an
	 * update made from a stale copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	

	/**
	 * Lazy association, so it loads on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_AGENCIA_VAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	

	/**
	 * The finder paths let a search filter branches by the bank's identifier and bank name.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INSTITUICAO_VALOR")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "instituicaoValor.identificador", name = "Id Banco"),
			@QueryFieldFinder(field = "instituicaoValor.nomeBanco", name = "Nome do Banco") })
	@DinamycReportMethods(name="Instituição Valor")
	@ForeignKey(name = "FK_AGENCIA_VAL_INST_VALOR")
	public InstituicaoValores getInstituicaoValor() {
		return instituicaoValor;
	}

	public void setInstituicaoValor(InstituicaoValores instituicaoValor) {
		this.instituicaoValor = instituicaoValor;
	}

	@Column(name = "DV_AGENCIA", length=20)
	@DinamycReportMethods(name="DV Agência")
	public String getDvAgencia() {
		return dvAgencia;
	}

	public void setDvAgencia(String nomeAgencia) {
		this.dvAgencia = nomeAgencia;
	}	

	@Column(name = "nr_agencia", length=20)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "nrAgencia", name = "Numero da Agencia"))
	@DinamycReportMethods(name="Nr Agência")
	public String getNrAgencia() {
		return nrAgencia;
	}

	public void setNrAgencia(String nrAgencia) {
		this.nrAgencia = nrAgencia;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field = "pessoa.identificador", name = "Id Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome da Agencia")})
	@DinamycReportMethods(name="Pessoa")	
	@ForeignKey(name = "FK_AGENCIA_VAL_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * If either side has no identifier yet, falls back to Object.equals, so unsaved branches are
	 * equal only to themselves; once both have ids, the ids alone decide.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AgenciaValores)) {
			return false;
		}
		AgenciaValores vo = (AgenciaValores) obj;
		if (this.getIdentificador() == null || vo.getIdentificador() == null) {
			return super.equals(obj);
		}
		return new EqualsBuilder().append(getIdentificador(),vo.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, so all unsaved branches share one hash, and a branch's hash
	 * changes when saving assigns its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Joins branch number and check digit with " - ", e.g. "1234 - 5"; a null part prints as
	 * "null".
	 */
	@Override
	public String toString() {		
		return this.nrAgencia +" - "+ dvAgencia;
	}		
	
	/**
	 * Each account owns the foreign key through its agenciaValor property. All operations cascade,
	 * and orphanRemoval deletes any account taken out of this list when the branch is flushed.
	 */
	@OneToMany( mappedBy = "agenciaValor", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name="Conta Valores")
	public List<ContaValores> getContaValores() {
		return contaValores;
	}

	public void setContaValores(List<ContaValores> contaValores) {
		this.contaValores = contaValores;
	}
	
	/**
	 * The two cheque templates are stored as text of up to 5000 characters each.
	 */
	@Column(name="modelo_form_cont_txt", length=5000)
	@DinamycReportMethods(name="Modelo Formulario continuo TXT")
	public String getModeloFormularioContinuoTXT() {
		return modeloFormularioContinuoTXT;
	}

	public void setModeloFormularioContinuoTXT(String modeloFormularioContinuoTXT) {
		this.modeloFormularioContinuoTXT = modeloFormularioContinuoTXT;
	}
	
	@Column(name="modelo_folha_solta_txt", length=5000)
	@DinamycReportMethods(name="Modelo Folha Solta TXT")
	public String getModeloFolhaSoltaTXT() {
		return modeloFolhaSoltaTXT;
	}

	public void setModeloFolhaSoltaTXT(String modeloFolhaSoltaTXT) {
		this.modeloFolhaSoltaTXT = modeloFolhaSoltaTXT;
	}

	@Column(name="tipo_impressao_cheque")
	@DinamycReportMethods(name="Tipo Impressão Cheque")
	public Short getTipoImpressaoCheque() {
		return tipoImpressaoCheque;
	}

	public void setTipoImpressaoCheque(Short tipoImpressaoCheque) {
		this.tipoImpressaoCheque = tipoImpressaoCheque;
	}

	@Column(name="porta_impressora")
	@DinamycReportMethods(name="Porta Impressora")
	public Integer getPortaImpressora() {
		return portaImpressora;
	}

	public void setPortaImpressora(Integer portaImpressora) {
		this.portaImpressora = portaImpressora;
	}	
	
	
	
	
	
	
}
