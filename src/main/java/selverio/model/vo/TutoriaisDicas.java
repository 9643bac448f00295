/*
 * Persists a TutoriaisDicas group that points to a ServidorFTP and holds an ordered list of
 * TutoriaisDicasItem rows. Saving or deleting the group carries through to its items. Identity
 * follows the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "tutoriais_Dicas")
@QueryClassFinder(name = "Tutorias Dicas")
@DinamycReportClass(name = "Tutoriais Dicas")
public class TutoriaisDicas implements Serializable {

	private Long identificador;
	private ServidorFTP servidorFTP;
	/**
	 * Starts empty so items can be added before the first save.
	 */
	private List<TutoriaisDicasItem> itens = new ArrayList<TutoriaisDicasItem>();



	@Id
	@Column(name = "ID_tutoriais_Dicas")
	@GeneratedValue(generator="sequence",strategy= GenerationType.AUTO )
	@SequenceGenerator(sequenceName="GEN_tutoriais_Dicas",name="sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Eager by default, so the server record loads with the group, and the join accepts null. The
	 * query finder searches on the server's descricao.
	 */
	@ManyToOne
	@JoinColumn(name = "id_servidor_ftp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servidorFTP.descricao", name = "FTP") })
	@org.hibernate.annotations.ForeignKey(name = "FK_tutoriais_Dicas_SERV_FTP")
    public ServidorFTP getServidorFTP() {
		return servidorFTP;
	}


	public void setServidorFTP(ServidorFTP servidorFTP) {
		this.servidorFTP = servidorFTP;
	}

	/**
	 * Each item's tutoriaisDicas field holds the foreign key, so an item links to this group only
	 * once that field is set. Cascade covers save and delete, an item dropped from the list is
	 * deleted on flush, and list position is mapped to the indice column.
	 */
	@OneToMany(mappedBy="tutoriaisDicas")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens")
	@IndexColumn(name="indice")
	public List<TutoriaisDicasItem> getItens() {
		return itens;
	}


	/**
	 * Because of delete-orphan, on a managed group refill the returned list instead of passing a
	 * new one.
	 */
	public void setItens(List<TutoriaisDicasItem> itens) {
		this.itens = itens;
	}



	/**
	 * Two groups match when their ids match, so two unsaved groups with null ids count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TutoriaisDicas)) {
			return false;
		}
		TutoriaisDicas castOther = (TutoriaisDicas) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
