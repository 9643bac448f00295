/*
 * Stores one audit entry about a transport document: which document, which user, the reason text
 * and the day it was logged. Saving or merging the entry also saves or merges the document it
 * points to. The user link has no cascade, so it must refer to a user that is already stored.
 * Instances compare by object identity, as no equals or hashCode is defined.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "log_bloqueio_desb_fat_cte")
@QueryClassFinder(name = "Log bloqueio desbloqueio Cte")
@DinamycReportClass(name = "Log bloqueio desbloqueio Cte")

public class LogBloqueioDesbFatCte implements Serializable {
	private Long identificador;
	private Cte cte;
	private Usuario usuario;
	private String motivo;
	private Date dataLog;

	public LogBloqueioDesbFatCte() {
	}

	/**
	 * Null until persist draws a value from this table's sequence.
	 */
	@Id
	@Column(name = "ID_log_bloqueio_desb_fat_cte")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_log_bloqueio_desb_fat_cte")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Merge and save-update cascade to the document, so a new or detached document set here is
	 * saved or reattached along with the entry.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "Cte")
	@Cascade({ CascadeType.MERGE, CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_LOG_BLOQ_DESB_FAT_CTE_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	/**
	 * No cascade here: referencing a user that is not yet persisted makes Hibernate refuse the
	 * flush.
	 */
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOG_BLOQ_DESB_FAT_CTE_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Reason text of up to 500 characters; it may be null.
	 */
	@Column(name = "motivo", length = 500)
	@DinamycReportMethods(name = "motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Date-only column, so the time part is lost when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_log")
	public Date getDataLog() {
		return dataLog;
	}

	public void setDataLog(Date dataLog) {
		this.dataLog = dataLog;
	}

}
