/*
 * Maps one ArquivaSaldoEstoque row to the arquiva_saldo_estoque table, holding a description, a
 * dataCorte date and a link to a Usuario, with the mapping annotations on the getters so Hibernate
 * uses property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "arquiva_saldo_estoque")
@QueryClassFinder(name = "Arquiva saldo estoque")
@DinamycReportClass(name = "Arquiva saldo estoque")
public class ArquivaSaldoEstoque implements Serializable {

	/**
	 * Assigned from the GEN_arquiva_saldo_estoque sequence on save; with no equals or hashCode
	 * override, two instances for the same row are equal only when they are the same Java object.
	 */
	private Long identificador;
	private String descricao;
	private Date dataCorte;
	private Usuario usuario;

	@Id
	@Column(name = "ID_arquiva_saldo_estoque")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_arquiva_saldo_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Length 300 sets the column size; longer text is not checked in this class and is left to the
	 * database to accept or reject.
	 */
	@Column(name = "Descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as a date only, so any time of day on dataCorte is dropped when written.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_corte")
	@DinamycReportMethods(name = "Data Corte")
	public Date getDataCorte() {
		return dataCorte;
	}

	public void setDataCorte(Date dataCorte) {
		this.dataCorte = dataCorte;
	}

	/**
	 * Lazy link: usuario is a Hibernate proxy until it is read, and reading it after its session
	 * closes fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "id_usuario")
	@ForeignKey(name = "FK_Arq_saldo_estoque_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
