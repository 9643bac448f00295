/*
 * Links one productive cell to one stock centre in the celula_prod_centro_estoque table, with two
 * short flags per link. The link is the owning side of CelulaProdutiva.getCentroEstoque, which is
 * mapped by celulaProdutiva, so the foreign key id_celula_produtiva is written from this object's
 * field and not from the parent's list. Both references load lazily, and equality stays Object
 * identity because neither equals nor hashCode is overridden.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "celula_prod_centro_estoque")
@DinamycReportClass(name = "Célula Produtiva - Centro de Estoque")
public class CelulaProdCentroEstoque implements Serializable {

	private Long identificador;
	private CentroEstoque centroEstoque;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * Both flags start at 0 on a new instance; their columns allow null, so calling a setter with
	 * null stores null rather than 0.
	 */
	private Short utilizarCom = 0;
	private Short utilizarReq = 0;

	/**
	 * Keys come from the sequence GEN_celula_prod_centro_estoque and are assigned on persist.
	 */
	@Id
	@Column(name = "id_celula_prod_centro_estoque", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_celula_prod_centro_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Setting this field is what ties the row to a cell; adding the link only to the parent's list
	 * leaves id_celula_produtiva empty when the row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_cel_prod_cent_est_cel_prod")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	/**
	 * Stored as a Short in utilizar_com; the class itself attaches no meaning to values other than
	 * the 0 default.
	 */
	@Column(name = "utilizar_com")
	@DinamycReportMethods(name = "Utilizar Comunicado Producao")
	public Short getUtilizarCom() {
		return utilizarCom;
	}

	public void setUtilizarCom(Short utilizarCom) {
		this.utilizarCom = utilizarCom;
	}

	@Column(name = "utilizar_req")
	@DinamycReportMethods(name = "Utilizar Requicao")
	public Short getUtilizarReq() {
		return utilizarReq;
	}

	public void setUtilizarReq(Short utilizarReq) {
		this.utilizarReq = utilizarReq;
	}

	/**
	 * The other half of the link, loaded lazily and joined through id_centro_Estoque; nothing in
	 * the mapping makes it required.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_Estoque")
	@DinamycReportMethods(name = "Centro de Estoque")
	@ForeignKey(name = "FK_cel_prod_cent_est_cen_Est")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@Override
	public String toString() {
		// Empty when no stock centre is set; with a lazy proxy it also needs
		// an open session.
		return centroEstoque == null ? "" : centroEstoque.toString();
	}

}
