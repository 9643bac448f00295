/*
 * Maps one row of bloqueio_desb_clientes as a JPA entity with a description, a limit date, one
 * linked ServidorFTP and a cascaded list of ItemBloqueioDesbClientes. Because @Id sits on a
 * getter, the provider reads and writes state through these getters and setters, so each accessor
 * pair is the persistence path for its column. No equals or hashCode is declared, so two instances
 * are equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bloqueio_desb_clientes")
@QueryClassFinder(name = "Bloqueio Desb Clientes")
@DinamycReportClass(name = "Bloqueio Desb Clientes")
public class BloqueioDesbClientes implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataLimite;
	private ServidorFTP servidorFtp;
	
	/**
	 * Starts empty so a new, unsaved instance can take items without a null check; on load
	 * Hibernate hands its own collection to the setter.
	 */
	private List<ItemBloqueioDesbClientes> itemBloqueioDesbClientes = new ArrayList<ItemBloqueioDesbClientes>();
	
	/**
	 * Unless set by hand, the id stays null until persist, when the sequence
	 * GEN_bloqueio_desb_clientes fills it through the generator named "sequence".
	 */
	@Id	
	@Column(name = "ID_bloqueio_desb_clientes")	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_bloqueio_desb_clientes")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Length 100 only shapes the generated column; the setter neither checks nor truncates longer
	 * text.
	 */
	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Inverse side: the foreign key is written from each item's bloqueioDesbClientes property, so
	 * an added item must also point back here. Items are saved and deleted with the parent, and
	 * one removed from the list is deleted at flush.
	 */
	@OneToMany(mappedBy="bloqueioDesbClientes")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item Bloqueio Desb Clientes")
	public List<ItemBloqueioDesbClientes> getItemBloqueioDesbClientes() {
		return itemBloqueioDesbClientes;
	}
	public void setItemBloqueioDesbClientes(
			List<ItemBloqueioDesbClientes> itemBloqueioDesbClientes) {
		this.itemBloqueioDesbClientes = itemBloqueioDesbClientes;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so a time such as 14:30 is lost after a
	 * reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_limite")
	@DinamycReportMethods(name = "Data Limite")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataLimite", name = "Data Limite"))
	public Date getDataLimite() {
		return dataLimite;
	}
	public void setDataLimite(Date dataLimite) {
		this.dataLimite = dataLimite;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_servidor_ftp")
	@DinamycReportMethods(name = "Servidor FTP")
	@ForeignKey(name="FK_bloqueio_desb_cli_serv_ftp")
	public ServidorFTP getServidorFtp() {
		return servidorFtp;
	}
	public void setServidorFtp(ServidorFTP servidorFtp) {
		this.servidorFtp = servidorFtp;
	}

	
}
