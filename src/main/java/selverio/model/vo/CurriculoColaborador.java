/*
 * Maps a collaborator's résumé onto CURRICULO_COLABORADOR: the person and company it belongs to,
 * the desired job function, and personal and professional details held as lookup links, short
 * codes and free-text fields. Mapping sits on the getters and the setters only assign, so the
 * provider reads and writes through them. Lookup entities (company, person, function, education
 * level, marital status, nationality, disability type) are all lazily fetched many-to-one links.
 * Identity is the sequence-generated identificador, used by equals and hashCode, while
 * dataAtualizacao acts as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CURRICULO_COLABORADOR")
@QueryClassFinder(name = "Curriculo Colaborador")
@DinamycReportClass(name = "Curriculo Colaborador")
public class CurriculoColaborador implements Serializable{
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Pessoa pessoa;
	private Funcao funcao;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0 because PRETENCAO_SALARIAL is non-null; a new résumé with no stated expectation
	 * saves as 0.0.
	 */
	private Double pretencaoSalarial = 0d;
	private Long numeroFilhos;
	private GrauInstrucao grauInstrucao;
	private EstadoCivil estadoCivil;
	private Nacionalidade nacionalidadeColaborador;
	private TipoDeficiencia tipoDeficiencia;
	private String nomeMae;
	/**
	 * The three flag-like shorts start at 0 so a fresh résumé stores 0 rather than null unless a
	 * setter changes them; the codes' meanings live outside this class.
	 */
	private Short sexo = 0;
	private Short disponibilidadeViagem = 0;
	private Short habilitacao = 0;
	private String cursoTreinamento;
	private String experiencia;
	private String observacoes;
	private String linguas;
	private String empregosAnteriores;

	/**
	 * Ids come from the GEN_CURRICULO_COLABORADOR sequence, so the value is null until the entity
	 * is persisted.
	 */
	@Id
	@Column(name = "ID_CURRICULO_COLABORADOR")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_CURRICULO_COLABORADOR")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name="Curriculo colaborador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is stored; this and the identificador are the fields exposed to the query
	 * finder.
	 */
	@Temporal (javax.persistence.TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")
	})
	@DinamycReportMethods(name="Data de cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * None of the lookup joins here are non-null, so a résumé may be saved without a company,
	 * person or any other link.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey (name="FK_curriculo_colab_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods (name = "Pessoa")
	@ForeignKey (name="FK_curriculo_colab_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne(targetEntity = Funcao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FUNCAO")
	@DinamycReportMethods (name = "Funcao")
	@ForeignKey (name="FK_curriculo_colab_funcao")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}
	
	/**
	 * Acts as the version column, so the provider stamps it on each save and rejects an update
	 * made from an outdated copy.
	 */
	@Version
	@Column (name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name="Data de atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Non-null, so setting null here makes the save fail.
	 */
	@Column (name = "PRETENCAO_SALARIAL", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name="Pretenção salarial")
	public Double getPretencaoSalarial() {
		return pretencaoSalarial;
	}

	public void setPretencaoSalarial(Double pretencaoSalarial) {
		this.pretencaoSalarial = pretencaoSalarial;
	}

	@Column (name = "NUMERO_FILHOS")
	@DinamycReportMethods(name="Número de filhos")
	public Long getNumeroFilhos() {
		return numeroFilhos;
	}

	public void setNumeroFilhos(Long numeroFilhos) {
		this.numeroFilhos = numeroFilhos;
	}

	@ManyToOne(targetEntity = GrauInstrucao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRAU_INSTRUCAO")
	@DinamycReportMethods (name = "Grau de Instrução")
	@ForeignKey (name="FK_curriculo_colab_gr_inst")
	public GrauInstrucao getGrauInstrucao() {
		return grauInstrucao;
	}

	public void setGrauInstrucao(GrauInstrucao grauInstrucao) {
		this.grauInstrucao = grauInstrucao;
	}

	@ManyToOne(targetEntity = EstadoCivil.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESTADO_CIVIL")
	@DinamycReportMethods (name = "Estado Civil")
	@ForeignKey (name="FK_curriculo_colab_est_civil")
	public EstadoCivil getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(EstadoCivil estadoCivil) {
		this.estadoCivil = estadoCivil;
	}
	
	@ManyToOne(targetEntity = Nacionalidade.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NACIONALIDADE")
	@DinamycReportMethods (name = "Nacionalidade")
	@ForeignKey (name="FK_curriculo_colab_nac_colab")
	public Nacionalidade getNacionalidadeColaborador() {
		return nacionalidadeColaborador;
	}
	
	public void setNacionalidadeColaborador(Nacionalidade nacionalidadeColaborador) {
		this.nacionalidadeColaborador = nacionalidadeColaborador;
	}

	@ManyToOne(targetEntity = TipoDeficiencia.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DEFICIENCIA")
	@DinamycReportMethods (name = "Deficiência")
	@ForeignKey (name="FK_curriculo_colab_tp_def")
	public TipoDeficiencia getTipoDeficiencia() {
		return tipoDeficiencia;
	}

	public void setTipoDeficiencia(TipoDeficiencia tipoDeficiencia) {
		this.tipoDeficiencia = tipoDeficiencia;
	}
	
	/**
	 * Column lengths cap what the database accepts: 200 characters for the mother's name, 500 for
	 * each free-text field below.
	 */
	@Column(name = "NOME_MAE", length = 200)
	@DinamycReportMethods(name = "Nome da Mãe")
	public String getNomeMae() {
		return nomeMae;
	}

	public void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}
	
	@Column(name = "SEXO")
	@DinamycReportMethods(name = "Sexo")
	public Short getSexo() {
		return sexo;
	}

	public void setSexo(Short sexo) {
		this.sexo = sexo;
	}
	
	@Column(name = "DISPONIBILIDADE_VIAGEM")
	@DinamycReportMethods(name = "Disponibilidade para viagem")
	public Short getDisponibilidadeViagem() {
		return disponibilidadeViagem;
	}

	public void setDisponibilidadeViagem(Short disponibilidadeViagem) {
		this.disponibilidadeViagem = disponibilidadeViagem;
	}

	@Column(name = "HABILITACAO")
	@DinamycReportMethods(name = "Habilitação")
	public Short getHabilitacao() {
		return habilitacao;
	}

	public void setHabilitacao(Short habilitacao) {
		this.habilitacao = habilitacao;
	}
	
	@Column (name = "CURSO_TREINAMENTO", length = 500)
	@DinamycReportMethods(name="Curso treinamento")
	public String getCursoTreinamento() {
		return cursoTreinamento;
	}
	
	public void setCursoTreinamento(String cursoTreinamento) {
		this.cursoTreinamento = cursoTreinamento;
	}
	
	@Column (name = "EXPERIENCIA", length = 500)
	@DinamycReportMethods(name="Experiencia")
	public String getExperiencia() {
		return experiencia;
	}

	public void setExperiencia(String experiencia) {
		this.experiencia = experiencia;
	}
	
	@Column(name = "OBSERVACOES", length = 500)
	@DinamycReportMethods(name="Experiencia")
	public String getObservacoes() {
		return observacoes;
	}
	
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
	
	@Column (name = "LINGUAS", length = 500)
	@DinamycReportMethods (name="Linguas")
	public String getLinguas() {
		return linguas;
	}

	public void setLinguas(String linguas) {
		this.linguas = linguas;
	}
	
	@Column (name = "EMPREGOS_ANTERIORES", length = 500)
	@DinamycReportMethods(name="Empregos Anteriores")
	public String getEmpregosAnteriores() {
		return empregosAnteriores;
	}

	public void setEmpregosAnteriores(String empregosAnteriores) {
		this.empregosAnteriores = empregosAnteriores;
	}

	@Override
	public boolean equals(Object other) {
		// Any non-CurriculoColaborador, including null, is unequal.
		if (!(other instanceof CurriculoColaborador)) {
			return false;
		}
		CurriculoColaborador castOther = (CurriculoColaborador) other;
		// Compares identificador alone, so two loaded copies of the same row are equal even if
		// their other fields differ.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();	
	}

	@Override
	public int hashCode() {
		// Built from identificador only, so it stays consistent with equals, but the value changes
		// when the id is first assigned on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Produces text such as "12 - name"; pessoa must be set, and since it is lazily fetched,
		// its name loads through the proxy on this call.
		return this.getIdentificador() + " - " + this.getPessoa().getNome();
	}
}
