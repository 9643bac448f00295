/*
 * Persists one entry of a TutoriaisDicas group, pointing to a single TopicoAjuda. It holds the
 * foreign key of the group relation, so setting tutoriaisDicas here is what links the row to its
 * parent. equals and hashCode are not overridden, so two instances match only when they are the
 * same object.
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

@Entity
@Table(name = "tutoriais_dicas_item")
@QueryClassFinder(name = "Tutoriais Dicas Item")
@DinamycReportClass(name = "Tutoriais Dicas Item")
public class TutoriaisDicasItem implements Serializable {

	private Long identificador;
	private TutoriaisDicas tutoriaisDicas;
	private TopicoAjuda topicoAjuda;




	/**
	 * Ids come from the GEN_tutoriais_dicas_item sequence on first save.
	 */
	@Id
	@Column(name = "ID_tutoriais_dicas_item")
	@GeneratedValue(generator="sequence",strategy= GenerationType.AUTO )
	@SequenceGenerator(sequenceName="GEN_tutoriais_dicas_item",name="sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the group's items list: the id_tutoriais_dicas column is written from this
	 * field, not from the parent's list. Loaded eagerly by default, and the join accepts null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tutoriais_dicas")
	@DinamycReportMethods(name = "Tutoriais e dicas")
	@org.hibernate.annotations.ForeignKey(name = "FK_TUTORIAIS_DICAS_ITEM_TUT_DIC")
    public TutoriaisDicas getTutoriaisDicas() {
		return tutoriaisDicas;
	}


	public void setTutoriaisDicas(TutoriaisDicas tutoriaisDicas) {
		this.tutoriaisDicas = tutoriaisDicas;
	}

	/**
	 * The help topic loads eagerly with the item, and the join column accepts null, so an item can
	 * be saved without a topic.
	 */
	@ManyToOne
	@JoinColumn(name = "id_topico_de_ajuda")
	@DinamycReportMethods(name = "Topico de ajuda")
	@org.hibernate.annotations.ForeignKey(name = "FK_TUTORIAIS_DICAS_ITEM_TOP_AJU")
    public TopicoAjuda getTopicoAjuda() {
		return topicoAjuda;
	}


	public void setTopicoAjuda(TopicoAjuda topicoAjuda) {
		this.topicoAjuda = topicoAjuda;
	}

}
