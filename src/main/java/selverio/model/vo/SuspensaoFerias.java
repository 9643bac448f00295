/*
 * Records a suspension linked to a FeriasColaborador and a company as a JPA entity, with start and
 * end dates stored as date-only columns. It also exposes the EsocPreEvento rows that reference it
 * and implements InterfaceVOEsocial. The mapping annotations sit on the getters, giving property
 * access; identificador comes from the GEN_SUSPENSAO_FERIAS sequence and DATA_ATUALIZACAO is the
 * optimistic-lock version. Equality, hashing and toString use identificador only.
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
 * JPA entity for table SUSPENSAO_FERIAS.
 */
@Entity
@Table(name = "SUSPENSAO_FERIAS")
@QueryClassFinder(name = "Suspensao Ferias")
@DinamycReportClass(name = "Suspensao Ferias")
public class SuspensaoFerias implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Empresa empresa;
	private FeriasColaborador ferias;
	/**
	 * The class does not compare the two dates: either may be null, and their order is left to
	 * callers.
	 */
	private Date dataSuspensao;
	private Date dataFimSuspensao;
	/**
	 * Starts empty, so it is not null on a new instance.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_SUSPENSAO_FERIAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SUSPENSAO_FERIAS")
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
	@ForeignKey(name = "FK_SUSPENSAO_FERIAS_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Foreign key ID_FERIAS_COLABORADOR, loaded lazily: the getter may return a proxy that needs
	 * an open session to initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FERIAS_COLABORADOR")
	@ForeignKey(name = "FK_SUSPENSAO_FERIAS_FERIAS")
	@DinamycReportMethods(name = "Ferias")
	public FeriasColaborador getFerias() {
		return ferias;
	}

	public void setFerias(FeriasColaborador ferias) {
		this.ferias = ferias;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so a Date holding 14:30 is read back at
	 * midnight; the same applies to dataFimSuspensao.
	 */
	@Column(name = "DATA_SUSPENSAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Suspensao")
	public Date getDataSuspensao() {
		return dataSuspensao;
	}

	public void setDataSuspensao(Date dataSuspensao) {
		this.dataSuspensao = dataSuspensao;
	}

	@Column(name = "DATA_FIM_SUSPENSAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Fim Suspensao")
	public Date getDataFimSuspensao() {
		return dataFimSuspensao;
	}

	public void setDataFimSuspensao(Date dataFimSuspensao) {
		this.dataFimSuspensao = dataFimSuspensao;
	}

	/**
	 * Inverse side: EsocPreEvento's suspensaoFerias property owns the foreign key and no cascade
	 * is set, so adding to this list stores nothing; each pre-event must reference this entity and
	 * be saved itself.
	 */
	@OneToMany(mappedBy = "suspensaoFerias", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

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
		// instanceof also turns away null and objects of other classes.
		if (!(other instanceof SuspensaoFerias)) {
			return false;
		}
		SuspensaoFerias castOther = (SuspensaoFerias) other;
		// A null id on the other side returns false at once; otherwise EqualsBuilder compares the
		// two ids, so 5 against 5 matches and null against 5 does not.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash from identificador alone, matching equals; it changes once the sequence assigns the
		// id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// A null id prints as "null"; id 9 prints "9".
		return String.valueOf(getIdentificador());
	}
}
