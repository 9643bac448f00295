/*
 * Maps the head row of SPED_CONTABIL: a company, an opening and a final date, two Short
 * indicators, a header text, a responsible entity and two child lists. Mapping annotations sit on
 * the getters, so the persistence provider reads and writes state through these accessors rather
 * than the fields. Both lists are the inverse side of relations whose foreign key lives in the
 * child tables, and each persist, merge or delete of this row cascades into them. A Timestamp
 * version column guards concurrent updates, and equals, hashCode and toString rest on the
 * sequence-generated identifier alone.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_CONTABIL.
 */
@Entity
@Table(name = "SPED_CONTABIL")
@QueryClassFinder(name = "Sped Contabil")
@DinamycReportClass(name = "Sped Contabil")
public class SpedContabil implements Serializable {

	/**
	 * Null until the provider assigns a value from sequence GEN_SPED_CONTABIL at persist time;
	 * nothing here computes it.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataAbertura;
	private Date dataFinal;
	/**
	 * Both indicators start at 0, so a new row stores 0 rather than NULL unless a setter replaces
	 * the value.
	 */
	private Short indicadorModalidade = 0;
	private Short indicadorMudancaPlanoConta = 0;
	private String cabecalhoDemonstracao;
	/**
	 * Both child lists start empty so children can be added to a new instance without a null
	 * check; on load the provider sets its own collection through the setters.
	 */
	private List<SpedContabilDRE> dreIndiceEconomico = new ArrayList<SpedContabilDRE>();
	private EntResponsavelPCSped entResponsavel;
	private List<SpedContabilDmpl> registroJ210 = new ArrayList<SpedContabilDmpl>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_SPED_CONTABIL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_CONTABIL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so the first method call on the returned company needs an open persistence
	 * context; on a detached instance Hibernate raises a lazy-initialization error instead.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_SPED_CONTABIL_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_ABERTURA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Abertura")
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "INDICADOR_MODALIDADE")
	@DinamycReportMethods(name = "Indicador Modalidade")
	public Short getIndicadorModalidade() {
		return indicadorModalidade;
	}

	public void setIndicadorModalidade(Short indicadorModalidade) {
		this.indicadorModalidade = indicadorModalidade;
	}

	@Column(name = "INDICADOR_MUDANCA_PLANO_CONTA")
	@DinamycReportMethods(name = "Indicador Mudanca Plano Conta")
	public Short getIndicadorMudancaPlanoConta() {
		return indicadorMudancaPlanoConta;
	}

	public void setIndicadorMudancaPlanoConta(Short indicadorMudancaPlanoConta) {
		this.indicadorMudancaPlanoConta = indicadorMudancaPlanoConta;
	}

	@Column(name = "CABECALHO_DEMONSTRACAO", length = 200)
	@DinamycReportMethods(name = "Cabecalho Demonstracao")
	public String getCabecalhoDemonstracao() {
		return cabecalhoDemonstracao;
	}

	public void setCabecalhoDemonstracao(String cabecalhoDemonstracao) {
		this.cabecalhoDemonstracao = cabecalhoDemonstracao;
	}

	/**
	 * mappedBy makes the child's spedContabil property the one that writes ID_SPED_CONTABIL, so a
	 * SpedContabilDRE added here without setSpedContabil(this) is saved with no link. With
	 * orphanRemoval, a child taken out of this list is deleted at the next flush; the same holds
	 * for the J210 list below.
	 */
	@OneToMany(mappedBy = "spedContabil", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Dre Indice Economico")
	public List<SpedContabilDRE> getDreIndiceEconomico() {
		return dreIndiceEconomico;
	}

	public void setDreIndiceEconomico(List<SpedContabilDRE> dreIndiceEconomico) {
		this.dreIndiceEconomico = dreIndiceEconomico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ENT_RESPONSAVEL_PC_SPED")
	@ForeignKey(name = "FK_SPED_CONTABIL_ENT_RESPONSAV")
	@DinamycReportMethods(name = "Ent Responsavel")
	public EntResponsavelPCSped getEntResponsavel() {
		return entResponsavel;
	}

	public void setEntResponsavel(EntResponsavelPCSped entResponsavel) {
		this.entResponsavel = entResponsavel;
	}

	@OneToMany(mappedBy = "spedContabil", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Registro J210")
	public List<SpedContabilDmpl> getRegistroJ210() {
		return registroJ210;
	}

	public void setRegistroJ210(List<SpedContabilDmpl> registroJ210) {
		this.registroJ210 = registroJ210;
	}

	/**
	 * The provider sets this on insert and on each update, and puts the old value in the update's
	 * WHERE clause; if another transaction changed the row first, no row matches and an
	 * optimistic-lock exception is thrown.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedContabil)) {
			return false;
		}
		SpedContabil castOther = (SpedContabil) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the identifier, matching equals. An unsaved instance hashes to 17 * 37 = 629 and
	 * one with identifier 5 to 629 + 5 = 634, so the hash changes on persist and an instance put
	 * in a HashSet before saving is not found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf receives a Long, so an unsaved instance prints "null" and identifier 42
		// prints "42".
		return String.valueOf(getIdentificador());
	}
}
