/*
 * Persists a preliminary admission record that links an Empresa and an admission date to the
 * EsocPreEvento rows that point back at it. Hibernate reads and writes state through the annotated
 * getters, so mapping changes go on the getter, not the field. The id is drawn from sequence
 * GEN_REGISTRO_ADMISSAO_PRELIMIN on persist, and equals, hashCode and toString all rest on that id
 * alone, so their results change once it is assigned.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
 * JPA entity for table REGISTRO_ADMISSAO_PRELIMINAR.
 */
@Entity
@Table(name = "REGISTRO_ADMISSAO_PRELIMINAR")
@QueryClassFinder(name = "Registro Admissao Preliminar")
@DinamycReportClass(name = "Registro Admissao Preliminar")
public class RegistroAdmissaoPreLiminar implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Starts empty so a new record can be iterated without a null check; a loaded record gets its
	 * list through setPreEventosEsocial.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Timestamp dataAtualizacao;
	private Date dataAdmissao;

	@Id
	@Column(name = "ID_REGISTRO_ADMISSAO_PRELIMINAR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REGISTRO_ADMISSAO_PRELIMIN")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_REGIST_ADMISS_PRELIM_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Inverse side: the foreign key belongs to EsocPreEvento's admissaoPreLiminar property, so
	 * adding an event here writes nothing unless the event's own reference is set. No cascade is
	 * declared, so events are saved and removed on their own.
	 */
	@OneToMany(mappedBy = "admissaoPreLiminar", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Optimistic-locking version: the provider sets this timestamp on each update and rejects a
	 * write whose stored value no longer matches.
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
	 * Mapped as DATE, so any time of day in the Date is not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ADMISSAO")
	@DinamycReportMethods(name = "Data Admissao")
	public Date getDataAdmissao() {
		return dataAdmissao;
	}

	public void setDataAdmissao(Date dataAdmissao) {
		this.dataAdmissao = dataAdmissao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RegistroAdmissaoPreLiminar)) {
			return false;
		}
		RegistroAdmissaoPreLiminar castOther = (RegistroAdmissaoPreLiminar) other;
		// Only the other side's id is tested here; a null id on this side against a set one
		// reaches EqualsBuilder, which returns false for null versus a value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding the value's hash: id 5
		// gives 17*37+5 = 634, and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns a null id into the text "null" for an unsaved record.
		return String.valueOf(getIdentificador());
	}
}
