/*
 * Maps table TABELA_PROCESSOS_ESOC: a company, a start date stored as date only, the EsocPreEvento
 * rows that reference it through their tabelaProcesso property, and the DATA_ATUALIZACAO
 * optimistic-lock version. It implements InterfaceVOEsocial. The getters carry the mapping, so the
 * provider uses property access, and identity rests on the identificador drawn from the
 * GEN_TABELA_PROCESSOS_ESOC sequence.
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
 * JPA entity for table TABELA_PROCESSOS_ESOC.
 */
@Entity
@Table(name = "TABELA_PROCESSOS_ESOC")
@QueryClassFinder(name = "Tabela Processos eSocial")
@DinamycReportClass(name = "Tabela Processos eSocial")
public class TabelaProcessosEsoc implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Date-only column; any time of day in the Date is lost on save.
	 */
	private Date dataInicio;
	/**
	 * Starts as an empty list, so it is not null on a new instance.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TABELA_PROCESSOS_ESOC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_PROCESSOS_ESOC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Foreign key ID_EMPRESA, loaded lazily; reading the company's fields needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_TABELA_PROCESS_ESOC_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so 14:30 on a day is read back as midnight
	 * of that day.
	 */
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
	 * Inverse side: EsocPreEvento's tabelaProcesso property owns the foreign key and no cascade is
	 * set, so a pre-event is linked only when it references this entity and is saved itself.
	 */
	@OneToMany(mappedBy = "tabelaProcesso", fetch = FetchType.LAZY)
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
		// The same reference is equal even while identificador is null, so an unsaved instance
		// equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof TabelaProcessosEsoc)) {
			return false;
		}
		TabelaProcessosEsoc castOther = (TabelaProcessosEsoc) other;
		// When the other id is null the result is false; otherwise EqualsBuilder compares the ids,
		// so 4 against 4 matches and null against 4 does not.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from identificador only and changes once the sequence assigns it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// A null id prints as "null"; id 4 prints "4".
		return String.valueOf(getIdentificador());
	}
}
