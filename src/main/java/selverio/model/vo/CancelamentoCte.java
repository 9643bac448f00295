/*
 * Maps the cancellation of a CTe as a JPA/Hibernate entity in table cancelamento_cte, holding the
 * company, the registration date, the cancelled CTe and the reason. The mapping is read from the
 * getters because @Id sits on getIdentificador, so each getter and setter pair is one persisted
 * property. A unique constraint on the CTe column allows at most one cancellation row per CTe.
 * Saving or merging a cancellation cascades to its CTe.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cancelamento_cte", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CANCELAMENTO_CTE", columnNames = { "ID_CTE" }) })
@QueryClassFinder(name = "Cancelamento de CTe")
@DinamycReportClass(name = "Cancelamento de CTe")
public class CancelamentoCte implements Serializable {
	
	// These fields carry no mapping of their own. With @Id on a getter, JPA uses property access,
	// so values pass through the getters and setters below.
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Cte cte;
	private String motivoCancelamento;

	// The key comes from database sequence GEN_cancelamento_cte through the generator named
	// sequence, so it stays null until the entity is persisted.
	@Id
	@Column(name = "ID_cancelamento_cte", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_cancelamento_cte", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// This is a lazy many-to-one, so the returned Empresa may be an uninitialized proxy that loads
	// on first access while the Hibernate session is open.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_canc_cte_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE stores only the calendar date, so a time of day set here does not survive
	// a reload.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Persist and merge cascade through both the JPA and the Hibernate annotations, and
	// SAVE_UPDATE adds saveOrUpdate. As a result, saving a cancellation that holds a new or
	// detached Cte also writes that Cte. The search paths reach into the CTe's identificador,
	// serie and numero.
	@ManyToOne(cascade = { CascadeType.MERGE, CascadeType.PERSIST }, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_cte")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cte.identificador", name = "Identificador do CTe"), @QueryFieldFinder(field = "cte.serie", name = "Série do CTe"), @QueryFieldFinder(field = "cte.numero", name = "Número do CTe") })
	@DinamycReportMethods(name = "CTe Cancelamento")
	@ForeignKey(name = "FK_canc_cte_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	@Column(name = "motivo_cancelamento", length = 255)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

}
