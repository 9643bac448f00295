/*
 * Maps CNAB_FOLHA_ATIVOS, one row per bank number, which the NR_BANCO unique constraint enforces.
 * Each row names a bank and lists the LayoutFolhaPagamento rows that refer to it. The layouts list
 * is read from this side only and has no cascade, so layouts are saved through their own entity.
 * Equality uses the id once both sides have one, and object identity otherwise.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "CNAB_FOLHA_ATIVOS", uniqueConstraints = @UniqueConstraint(name = "UNQ_CNAB_FOLHA_ATIVOS_NR_BANCO", columnNames = "NR_BANCO"))
@DinamycReportClass(name = "CNAB Folha - Ativos")
public class CnabFolhaAtivos implements Serializable {

	private Long identificador;

	private String nomeBanco;

	/**
	 * At most three characters in the column; the unique constraint rejects a second row with the
	 * same value.
	 */
	private String nrBanco;

	/**
	 * Inverse side owned by LayoutFolhaPagamento.cnabFolhaAtivos; changes made to this list alone
	 * are not written.
	 */
	private List<LayoutFolhaPagamento> layouts = new ArrayList<LayoutFolhaPagamento>();

	@Id
	@Column(name = "ID_CNAB_FOLHA_ATIVOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_CNAB_FOLHA_ATIVOS", name = "sequence")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NOME_BANCO", length = 200)
	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	@Column(name = "NR_BANCO", length = 3)
	public String getNrBanco() {
		return nrBanco;
	}

	public void setNrBanco(String nrBanco) {
		this.nrBanco = nrBanco;
	}

	@OneToMany(mappedBy = "cnabFolhaAtivos", fetch = FetchType.LAZY)
	public List<LayoutFolhaPagamento> getLayouts() {
		return layouts;
	}

	public void setLayouts(List<LayoutFolhaPagamento> layouts) {
		this.layouts = layouts;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CnabFolhaAtivos)) {
			return false;
		}
		CnabFolhaAtivos vo = (CnabFolhaAtivos) obj;
		// With both ids set, comparison is by id. If either id is null, it falls back to
		// Object.equals, so an unsaved instance equals only itself.
		if (this.getIdentificador() != null && vo.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Uses the id even when equals fell back to identity; with a null id, every instance
		// hashes alike.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the number, then the name, for example "123 - name"; a null field prints as the
		// word null.
		return nrBanco + " - " + nomeBanco;
	};

}
