/*
 * Holds a company's eSocial settings as a JPA entity. It links lazily to lookup entities for tax
 * classification, legal nature, cooperative and construction indicators, person situations and
 * employer registration type, and also to Empresa, EmpresaRh and a contact Pessoa. It adds four
 * Short flags with defaults, a start date and an MTE number. Mapping annotations are on the
 * getters, so the fields declared near the end are persisted like the others. dataAtualizacao is
 * the optimistic-lock version, and equality and hashing depend only on identificador. toString
 * reads through the lazy empresa link, so it touches the database state.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_e_social")
@DinamycReportClass(name = "Opcoes E Social")
public class OpcoesESocial implements Serializable{

	private Long identificador;	
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	private ClassificacaoTributaria classificacaoTributaria;
	private EsocNaturezaJuridica naturezaJuridica;
	private EsocIndicativoCooperativa indicativoCooperativa;
	private EsocIndicativoConstrutora indicativoConstrutora;	
	/**
	 * New instances start with this flag at 1 and with the three flags below at 0. None of the
	 * columns is marked non-nullable, so a null passed to a setter is stored as is.
	 */
	private Short opcaoRegistroEletronicoTrab = 1;
	private Short multiplasTabelasRubricas = (short)0;
	private Short utilizaContratacaoAprendiz = (short)0;
	private Short utilizaTrabalhoTemporario = (short)0;
	private String nrEmpresaTemporarioMTE;
	private Pessoa pessoaContato;	
	private EsocSituacaoPessoaFisica situacaoPessoaFisica;
	private EsocSituacaoPessoaJuridica situacaoPessoaJuridica;
	private EsocTipoInscricaoEmpregador tipoInscricaoEmpregador;	
	
	@Id
	@Column(name = "ID_OPCOES_E_SOCIAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_E_SOCIAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With FetchType.LAZY, the getter can return an uninitialised Hibernate proxy. Reading
	 * anything other than its id once the session has closed raises a lazy-initialisation error,
	 * and every lazy link in this class behaves the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoTributaria.class)
	@JoinColumn(name = "id_classificacao_tributaria")
	@DinamycReportMethods(name = "Classificacao Tributaria")
	@ForeignKey(name = "FK_CLASSIFICACAO_TRIBUTARIA")
	public ClassificacaoTributaria getClassificacaoTributaria() {
		return classificacaoTributaria;
	}

	public void setClassificacaoTributaria(ClassificacaoTributaria classificacaoTributaria) {
		this.classificacaoTributaria = classificacaoTributaria;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocNaturezaJuridica.class)
	@JoinColumn(name = "id_esoc_natureza_juridica")
	@DinamycReportMethods(name = "Esoc Natureza Juridica")
	@ForeignKey(name = "FK_NATUREZA_JURIDICA")
	public EsocNaturezaJuridica getNaturezaJuridica() {
		return naturezaJuridica;
	}

	public void setNaturezaJuridica(EsocNaturezaJuridica naturezaJuridica) {
		this.naturezaJuridica = naturezaJuridica;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocIndicativoCooperativa.class)
	@JoinColumn(name = "id_esoc_indicativo_cooperativa")
	@DinamycReportMethods(name = "Esoc Indicativo Cooperativa")
	@ForeignKey(name = "FK_INDICATIVO_COOPERATIVA")
	public EsocIndicativoCooperativa getIndicativoCooperativa() {
		return indicativoCooperativa;
	}

	public void setIndicativoCooperativa(EsocIndicativoCooperativa indicativoCooperativa) {
		this.indicativoCooperativa = indicativoCooperativa;
	}	

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	

	/**
	 * Only the date part is stored, because of TemporalType.DATE.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "data cadastro")
	@Temporal(TemporalType.DATE)	
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * A many-to-one link, so nothing in this mapping limits how many of these rows point at the
	 * same Empresa through id_empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "empresa")
	@ForeignKey(name = "FK_OPCOES_E_SOCIAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocIndicativoConstrutora.class)
	@JoinColumn(name = "id_esoc_indicativo_construtora")
	@DinamycReportMethods(name = "Esoc Indicativo Construtora")
	@ForeignKey(name = "FK_INDICATIVO_CONSTRUTORA")
	public EsocIndicativoConstrutora getIndicativoConstrutora() {
		return indicativoConstrutora;
	}

	public void setIndicativoConstrutora(EsocIndicativoConstrutora indicativoConstrutora) {
		this.indicativoConstrutora = indicativoConstrutora;
	}	

	@Override
	public boolean equals(final Object other) {
		// A null argument fails instanceof and returns false. Proxies pass the check, and the
		// other side is read through its getter so a proxy can supply its id. Two unsaved
		// instances with null ids compare equal.
		if (!(other instanceof OpcoesESocial)) {
			return false;
		}
		OpcoesESocial castOther = (OpcoesESocial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	
	@Override
	public int hashCode() {
		// Consistent with equals because it hashes the same single property: 629 for a null id and
		// 17*37+id for small ids, for example 634 for id 5.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Uses the name of empresa's pessoa when both are set, otherwise the default text.
		// Because empresa is lazy, an open session may also be needed to
		// read the name.
		if (empresa == null || empresa.getPessoa() == null) {
			// Object.toString prints the class name, an @ and the hex of hashCode(). With the
			// overridden hashCode, an unsaved instance prints as
			// selverio.model.vo.OpcoesESocial@275, because 629 is 0x275.
			return super.toString();
		}
		return empresa.getPessoa().getNome();
	}
	
	/**
	 * The property name differs from the column name, so queries in the persistence query language
	 * use opcaoRegistroEletronicoTrab, while SQL uses opcao_registro_eletronico.
	 */
	@Column(name="opcao_registro_eletronico")
	@DinamycReportMethods(name="Opção Registro Eletronico Trabalhadores")
	public Short getOpcaoRegistroEletronicoTrab() {
		return opcaoRegistroEletronicoTrab;
	}

	public void setOpcaoRegistroEletronicoTrab(Short opcaoRegistroEletronicoTrab) {
		this.opcaoRegistroEletronicoTrab = opcaoRegistroEletronicoTrab;
	}
	
	/**
	 * Starts at 0 like the other usage flags below, and unlike opcaoRegistroEletronicoTrab, which
	 * starts at 1.
	 */
	@Column(name="multiplas_tabelas_rubricas")
	@DinamycReportMethods(name="utilizacao multiplas tabelas rubricas")
	public Short getMultiplasTabelasRubricas() {
		return multiplasTabelasRubricas;
	}

	public void setMultiplasTabelasRubricas(Short multiplasTabelasRubricas) {
		this.multiplasTabelasRubricas = multiplasTabelasRubricas;
	}

	@Column(name="utilizacao_contratacao_aprendiz")
	@DinamycReportMethods(name="Utilizacao Contratacao Aprendiz")
	public Short getUtilizaContratacaoAprendiz() {
		return utilizaContratacaoAprendiz;
	}

	public void setUtilizaContratacaoAprendiz(Short utilizaContratacaoAprendiz) {
		this.utilizaContratacaoAprendiz = utilizaContratacaoAprendiz;
	}
		
	@Column(name="utiliza_trabalho_temporario")
	@DinamycReportMethods(name="Utiliza Trabalho Temporario")
	public Short getUtilizaTrabalhoTemporario() {
		return utilizaTrabalhoTemporario;
	}

	public void setUtilizaTrabalhoTemporario(Short utilizaTrabalhoTemporario) {
		this.utilizaTrabalhoTemporario = utilizaTrabalhoTemporario;
	}
	
	/**
	 * Stored as text up to 1000 characters, so any formatting in the value is kept as given.
	 */
	@Column(name="nr_empresa_temporario_mte",length=1000)
	@DinamycReportMethods(name="Numero da Empresa no MTE, para trabalho temporario")
	public String getNrEmpresaTemporarioMTE() {
		return nrEmpresaTemporarioMTE;
	}

	public void setNrEmpresaTemporarioMTE(String nrEmpresaTemporarioMTE) {
		this.nrEmpresaTemporarioMTE = nrEmpresaTemporarioMTE;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_contato")
	@DinamycReportMethods(name = "Pessoa Contato")
	@ForeignKey(name = "FK_PESSOA_CONTATO")
	public Pessoa getPessoaContato() {
		return pessoaContato;
	}

	public void setPessoaContato(Pessoa pessoaContato) {
		this.pessoaContato = pessoaContato;
	}	
	
	/**
	 * The physical-person and legal-person situations are separate nullable links, and this
	 * mapping sets no rule on whether one, both or neither is filled.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocSituacaoPessoaFisica.class)
	@JoinColumn(name = "id_situacao_pessoa_fisica")
	@DinamycReportMethods(name = "Situação Pessoa Fisica")
	@ForeignKey(name = "FK_SIT_PESSOA_FISICA")
	public EsocSituacaoPessoaFisica getSituacaoPessoaFisica() {
		return situacaoPessoaFisica;
	}

	public void setSituacaoPessoaFisica(EsocSituacaoPessoaFisica situacaoPessoaFisica) {
		this.situacaoPessoaFisica = situacaoPessoaFisica;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocSituacaoPessoaJuridica.class)
	@JoinColumn(name = "id_situacao_pessoa_juridica")
	@DinamycReportMethods(name = "Situação Pessoa Juridica")
	@ForeignKey(name = "FK_SIT_PESSOA_JURIDICA")
	public EsocSituacaoPessoaJuridica getSituacaoPessoaJuridica() {
		return situacaoPessoaJuridica;
	}

	public void setSituacaoPessoaJuridica(EsocSituacaoPessoaJuridica situacaoPessoaJuridica) {
		this.situacaoPessoaJuridica = situacaoPessoaJuridica;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTipoInscricaoEmpregador.class)
	@JoinColumn(name = "id_tp_inscricao_empregador")
	@DinamycReportMethods(name = "Tipo Inscrição Empregador")
	@ForeignKey(name = "FK_TIPO_INSCRICAO_EMPREGADOR")
	public EsocTipoInscricaoEmpregador getTipoInscricaoEmpregador() {
		return tipoInscricaoEmpregador;
	}

	public void setTipoInscricaoEmpregador(EsocTipoInscricaoEmpregador tipoInscricaoEmpregador) {
		this.tipoInscricaoEmpregador = tipoInscricaoEmpregador;
	}	
	

	/**
	 * Declared after the methods, but placement has no effect here: access goes through the
	 * annotated getters below, so both fields map like the ones at the top.
	 */
	private Date dataInicio;
	private EmpresaRh empresaRh;

	@Column(name = "DATA_INICIO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * No targetEntity is given, so the target type comes from the getter's EmpresaRh return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA_RH")
	@ForeignKey(name = "FK_OPCOES_E_SOCIAL_EMPRESA_RH")
	@DinamycReportMethods(name = "Empresa Rh")
	public EmpresaRh getEmpresaRh() {
		return empresaRh;
	}

	public void setEmpresaRh(EmpresaRh empresaRh) {
		this.empresaRh = empresaRh;
	}
}
