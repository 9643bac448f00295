/*
 * Maps the DEPENDENTE_PLANO_SAUDE table to an entity linking a dependent to a Colaborador and a
 * CadastroPlanoSaude, with name, CPF, birth date, coverage start and end dates, write-off date and
 * card number. As in the other entities here, @Id on the getter makes JPA use property access. The
 * getters carry dynamic-report labels, plus query-finder entries for the date and card-number
 * columns, and @QueryClassFinder registers the class itself with the finder. The identifier is
 * drawn from the GEN_DEPENDENTE_PLANO_SAUDE sequence on insert, and dataAtualizacao serves as the
 * optimistic-locking version. Unlike DependenteColaborador, no field has a default value and
 * toString is not overridden.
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
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEPENDENTE_PLANO_SAUDE")
@QueryClassFinder(name = "Dependente Plano Saude")
@DinamycReportClass(name = "Dependente Plano Saude")
public class DependentePlanoSaude implements Serializable {

	private Long identificador;
	private TipoParentesco tipoParentesco;
	private CondicaoDependencia condicaoDependente;
	private Date dataBaixa;
	private Date dataVigenciaInicial;
	private Date dataVigenciaFinal;
	private Colaborador colaborador;
	private String nome;
	private Date dataNascimnento;
	private String cpf;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private CadastroPlanoSaude cadastroPlanoSaude;
	private String numeroCarteira;

	public DependentePlanoSaude() {
		super();

	}

	/**
	 * Metodo para recuperar o valor da identificador
	 * 
	 * @return Long
	 */
	@Id
	@Column(name = "ID_DEPENDENTE_PLANO_SAUDE")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPENDENTE_PLANO_SAUDE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null on a new instance until persist assigns it, which switches equals from identity
		// comparison to identifier comparison.
		return identificador;
	}

	/**
	 * Metodo para setar o valor da identificador
	 * 
	 * @param identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * All four relations in this class are fetched lazily, so in Hibernate, reading any of them
	 * after the persistence session has closed fails.
	 */
	@ManyToOne(targetEntity = TipoParentesco.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PARENTESCO")
	@DinamycReportMethods(name = "Tipo de Parentesco")
	@ForeignKey(name = "FK_dep_plano_saude_tipo_parent")
	public TipoParentesco getTipoParentesco() {
		return tipoParentesco;
	}

	public void setTipoParentesco(TipoParentesco tipoParentesco) {
		this.tipoParentesco = tipoParentesco;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, as it does for every other date column here
	 * except dataAtualizacao.
	 */
	@Column(name = "DATA_BAIXA")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBaixa", name = "Data da Baixa") })
	@DinamycReportMethods(name = "Data da Baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}
	
	@Column(name = "DATA_VIGENCIA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVigenciaFinal", name = "Data Vigencia Final") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataVigenciaFinal() {
		return dataVigenciaFinal;
	}

	public void setDataVigenciaFinal(Date dataVigenciaFinal) {
		this.dataVigenciaFinal = dataVigenciaFinal;
	}

	@Column(name = "DATA_VIGENCIA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVigenciaInicial", name = "Data Vigencia Inicial") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vigencia Inicial")
	public Date getDataVigenciaInicial() {
		return dataVigenciaInicial;
	}

	/**
	 * The parameter is named dataInicial, but it is stored in dataVigenciaInicial, which maps to
	 * the DATA_VIGENCIA_INICIAL column.
	 */
	public void setDataVigenciaInicial(Date dataInicial) {
		this.dataVigenciaInicial = dataInicial;
	}
	
	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_dep_plan_saude_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@ManyToOne(targetEntity = CondicaoDependencia.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICAO_DEPENDENCIA")
	@DinamycReportMethods(name = "Condição de Dependência")
	@ForeignKey(name = "FK_dep_plan_saude_cond_dep")
	public CondicaoDependencia getCondicaoDependente() {
		return condicaoDependente;
	}

	public void setCondicaoDependente(CondicaoDependencia condicaoDependente) {
		this.condicaoDependente = condicaoDependente;
	}

	/**
	 * nullable = false and no default is given, so dataCadastro must be set before the entity is
	 * saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider compares this timestamp on each update and writes a new one, so saving a stale
	 * copy fails with an optimistic-lock error rather than overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Override
	public boolean equals(Object other) {
		// null and other types fail instanceof. If either identifier is null, Object.equals
		// decides, so an unsaved instance equals only itself.
		if (!(other instanceof DependentePlanoSaude)) {
			return false;
		} else if (this.getIdentificador() == null || ((DependentePlanoSaude) other).getIdentificador() == null)
			return super.equals(other);

		DependentePlanoSaude castOther = (DependentePlanoSaude) other;
		// With both identifiers present, only their values count. For example, two copies loaded
		// with identificador 7 are equal even if their other fields differ.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes when persist assigns it; unsaved
		// instances should be kept out of hash-based collections across that step.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "nome", length = 50)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * JPQL and the property-based mapping know this property as dataNascimnento, the name derived
	 * from the getter.
	 */
	@Column(name = "data_nascimento")
	@DinamycReportMethods(name = "Data de Nascimento")
	@Temporal(TemporalType.DATE)
	public Date getDataNascimnento() {
		return dataNascimnento;
	}

	public void setDataNascimnento(Date dataNascimnento) {
		this.dataNascimnento = dataNascimnento;
	}

	@Column(name = "cpf", length = 14)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}	

	/**
	 * Lazy like the other relations. No nullable = false is declared, so a null here leaves
	 * ID_CADASTRO_PLANO_SAUDE empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroPlanoSaude.class)
	@JoinColumn(name = "ID_CADASTRO_PLANO_SAUDE")
	@ForeignKey(name = "FK_DEPENDENTE_PLANO_SAUDE_CADAS")
	@DinamycReportMethods(name = "Cadastro Plano Saude")
	public CadastroPlanoSaude getCadastroPlanoSaude() {
		return cadastroPlanoSaude;
	}

	public void setCadastroPlanoSaude(CadastroPlanoSaude cadastroPlanoSaude) {
		this.cadastroPlanoSaude = cadastroPlanoSaude;
	}

	/**
	 * Holds up to 30 characters and can be searched through the query finder.
	 */
	@Column(name = "NUMERO_CARTEIRA", length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroCarteira", name = "Numero Carteira") })
	@DinamycReportMethods(name = "Numero Carteira")
	public String getNumeroCarteira() {
		return numeroCarteira;
	}

	public void setNumeroCarteira(String numeroCarteira) {
		this.numeroCarteira = numeroCarteira;
	}

}
