/*
 * Derives a default billing unit from a person record, taking its description from the name and
 * its state registration from the person's complement.
 */
package selverio.utilities.impl.cliente;

import selverio.model.vo.Endereco;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFatCliente;
import selverio.utilities.CoreUtility;

public class UtilityCliente extends CoreUtility {
	
	public UnidadeFatCliente criarUnidadeFatPadrao(Pessoa p) {
		UnidadeFatCliente vo = new UnidadeFatCliente();
		// A fresh Endereco is filled field by field, so the unit does not share the person's
		// address instance; p's address and complement must both be non-null.
		Endereco end = new Endereco();		
		
		end.setBairro(p.getEndereco().getBairro());
		end.setCep(p.getEndereco().getCep());
		end.setCidade(p.getEndereco().getCidade());
		end.setComplemento(p.getEndereco().getComplemento());
		end.setLogradouro(p.getEndereco().getLogradouro());
		end.setNumero(p.getEndereco().getNumero());
		
		vo.setDescricao(p.getNome());
		vo.setUnidadeFatPadrao((short) 1);
		vo.setInscricaoEstadual(p.getComplemento().getInscEst());
		vo.setEndereco(end);
		return vo;
	}
}
