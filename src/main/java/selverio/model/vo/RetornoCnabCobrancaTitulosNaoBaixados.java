/*
 * Maps a row of RETORNO_CNAB_COB_TIT_NAO_BAI that pairs one RetornoCnabCobranca with one Titulo
 * and stores nothing else. The key comes from the GEN_RETORNO_CNAB_COB_TIT_NAO_BA sequence. Both
 * links are lazy, but only the title link cascades, so what a row means lies wholly in the two
 * rows it joins.
 */
package selverio.model.vo;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "RETORNO_CNAB_COB_TIT_NAO_BAI")
@DinamycReportClass(name = "Retorno Cnab Cobranca Titulos Nao Baixados")
public class RetornoCnabCobrancaTitulosNaoBaixados implements Serializable {

	private Long identificador;
	private RetornoCnabCobranca retornoCnabCobranca;
	private Titulo titulo;

	@Id
	@Column(name = "ID_RETORNO_CNAB_COB_TIT_NAO_BAI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RETORNO_CNAB_COB_TIT_NAO_BA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No cascade here: the return must already be persistent when this row is saved, or Hibernate
	 * rejects the save.
	 */
	@ManyToOne(targetEntity = RetornoCnabCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_retorno_cnab_cobranca")
	@DinamycReportMethods(name = "Retorno Cnab Cobranca")
	@ForeignKey(name = "FK_RET_CNAB_COB_RETORNO")
	public RetornoCnabCobranca getRetornoCnabCobranca() {
		return retornoCnabCobranca;
	}

	public void setRetornoCnabCobranca(RetornoCnabCobranca retornoCnabCobranca) {
		this.retornoCnabCobranca = retornoCnabCobranca;
	}

	/**
	 * Saving, merging or refreshing this row cascades to the Titulo, so a new title is inserted
	 * with it and changes to a loaded title are written too. Deletion is not in the list, so
	 * removing this row leaves the title in place.
	 */
	@ManyToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_RET_CNAB_COB_TIT_NAO_BAI")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

}
