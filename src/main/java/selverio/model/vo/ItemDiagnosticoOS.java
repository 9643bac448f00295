/*
 * Records one entry of a DiagnosticoOS as a JPA entity, linking it to a TipoDiagnosticoOS, a
 * GradeCor and a CelulaProdutiva and carrying a free-text note. The mapping uses property access
 * through the getters, and the identifier comes from the GEN_item_diagnostico_os sequence on
 * persist.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_diagnostico_os")
@QueryClassFinder(name = "Item Diagnostico OS")
@DinamycReportClass(name = "Item Diagnostico OS")
public class ItemDiagnosticoOS implements Serializable {

	/**
	 * The class does not override equals or hashCode, so two instances are equal only when they
	 * are the same object, even if they carry the same identifier.
	 */
	private Long identificador;
	private TipoDiagnosticoOS tipoDiagnosticoOS;
	private GradeCor gradeCor;
	private CelulaProdutiva celulaProdutiva;
	private String observacao;
	private DiagnosticoOS diagnosticoOS;

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_diagnostico_os")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Item Diagnostico OS")
	@Column(name = "ID_ITEM_DIAGNOSTICO_OS", nullable = false)
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the type loads
	 * eagerly with the item; the other three links behave the same way.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_diagnostico_os")
	@DinamycReportMethods(name = "Tipo Diagnostico OS")
	@ForeignKey(name = "FK_ITEM_DIAGNO_OS_TP_DIA_OS")
	public TipoDiagnosticoOS getTipoDiagnosticoOS() {
		return tipoDiagnosticoOS;
	}

	public void setTipoDiagnosticoOS(TipoDiagnosticoOS tipoDiagnosticoOS) {
		this.tipoDiagnosticoOS = tipoDiagnosticoOS;
	}

	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_ITEM_DIAGNOSTICO_OS_GR_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_ITEM_DIAGNOSTICO_OS_CEL_PROD")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	/**
	 * The column is sized for 1500 characters, and the setter does not check the length.
	 */
	@Column(name = "observacao", length = 1500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * This table holds the foreign key in id_diagnostico_os, so setting this link is what ties the
	 * item to its parent diagnostic when it is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_diagnostico_os")
	@DinamycReportMethods(name = "Diagnostico OS")
	@ForeignKey(name = "FK_ITEM_DIAGNOSTICO_OS_DIAG_OS")
	public DiagnosticoOS getDiagnosticoOS() {
		return diagnosticoOS;
	}

	public void setDiagnosticoOS(DiagnosticoOS diagnosticoOS) {
		this.diagnosticoOS = diagnosticoOS;
	}
}
