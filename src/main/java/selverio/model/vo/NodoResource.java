/*
 * Maps a row of nodo_resource that attaches a sub path of up to 800 characters to a Nodo. The id
 * comes from the GEN_nodo_resource sequence on persist. With no equals or hashCode override,
 * instances compare by object identity.
 */
package selverio.model.vo;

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
@Table(name = "nodo_resource")
@DinamycReportClass(name = "Nodo Resource")
public class NodoResource implements Serializable {

	private Long identificador;
	private Nodo nodo;
	private String subPath;

	@Id
	@Column(name = "ID_nodo_resource", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nodo_resource")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Id. Nodo Resource")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "PK_NODO_RESOURCE_NODO")
	public Nodo getNodo() {
		return nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@Column(name = "sub_path", length = 800)
	@DinamycReportMethods(name = "Sub Path")
	public String getSubPath() {
		return subPath;
	}

	/**
	 * Stores the argument as subPath, despite the parameter being named path.
	 */
	public void setSubPath(String path) {
		this.subPath = path;
	}

}
